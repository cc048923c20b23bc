/*
 * Binds UserVO friends to rows with a name and a checkbox. Each checkbox mirrors its UserVO's
 * isCheck flag. A row tap does not toggle the flag. It reports the row's position and the flag's
 * current value to EmergencyContactListener. The listener therefore owns the check state and must
 * change the data and refresh for a checkbox to change.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends to choose emergency contacts from; a tap on a row reports its current check state.
 */
public class AddEmergencyContactDialogAdapter extends RecyclerView.Adapter<AddEmergencyContactDialogAdapter.ViewHolder> {

    public interface EmergencyContactListener {
        void onCheck(int position, boolean isCheck);
    }

    private Context context;
    private EmergencyContactListener listener;
    private List<UserVO> datas = new ArrayList<>();

    public AddEmergencyContactDialogAdapter(Context context, EmergencyContactListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself and redraws every row. Later changes to that list show only
     * after a notify call.
     */
    public void setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter draws, check flags included.
     */
    public List<UserVO> getDatas() {
        return datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emergency_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserVO userVO = datas.get(position);
        holder.tvName.setText(userVO.getUserName());
        holder.cbCheck.setChecked(userVO.isCheck());
        // The position is read at tap time so it stays right after rows move, and it can be
        // RecyclerView.NO_POSITION (-1) while a row is being removed. isCheck is the value before
        // any change.
        holder.itemView.setOnClickListener(v -> listener.onCheck(holder.getAdapterPosition(), userVO.isCheck()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox cbCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            cbCheck = itemView.findViewById(R.id.cbCheck);
        }
    }
}
