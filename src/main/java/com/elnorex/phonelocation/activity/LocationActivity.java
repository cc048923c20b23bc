/*
 * Hosts two fragments in one container and switches between a live location tab and a history
 * track tab. setTabSelection builds each fragment on first use, swaps it into the container and
 * sets the toolbar title. isTrackPage then reads that title text to know which tab is showing. The
 * back arrow and the back key return from the track tab to the location tab before the activity
 * itself can close. A result code of 1001 from a child screen is passed up and ends this activity.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.HistoryFragment;
import com.elnorex.phonelocation.fragment.LocationFragment;
import com.elnorex.phonelocation.util.T;

public class LocationActivity extends BaseActivity implements HistoryFragment.OnFragmentInteractionListener, LocationFragment.OnFragmentInteractionListener {
    /**
     * Extra keys read in initView; FRIEND_SHIP_ID is read when the location fragment is created
     * and defaults to 0 when absent.
     */
    public static final String EXTRA_PHONE_NUMBER = "extra_bean";
    private static final String EXTRA_FRIEND_USER_NAME = "extra_fiend_user_name";
    public static final String EXTRA_NAME = "extra_name";
    public static final String FRIEND_SHIP_ID = "friendshipId";
    private TextView tvTitle;
    /**
     * The titles double as tab state: isTrackPage compares the toolbar text with historyTitle.
     */
    private String locationTitle = "\u5b9a\u4f4d\u670b\u53cb";
    private String historyTitle = "\u5386\u53f2\u8f68\u8ff9";
    private Button btPanorama;
    private HistoryFragment historyFragment;
    private LocationFragment locationFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private String phoneNumber;
    private String name;
    private String friendUserName;


    /**
     * Starts for a result with request code 1001 and passes the friendship id, so the caller can
     * receive the 1001 result that onActivityResult sets.
     */
    public static void startIntent(Activity context, String phoneNumber, String name, String friendUserName, long friendshipId) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_FRIEND_USER_NAME, friendUserName);
        intent.putExtra(FRIEND_SHIP_ID, friendshipId);
        context.startActivityForResult(intent, 1001);
    }


    /**
     * Starts without the friend user name or friendship id, so initView reads null for the user
     * name and the location fragment gets a friendship id of 0.
     */
    public static void startIntent(Context context, String phoneNumber, String name) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
            name = getIntent().getStringExtra(EXTRA_NAME);
            friendUserName = getIntent().getStringExtra(EXTRA_FRIEND_USER_NAME);
        }
        fragmentManager = getSupportFragmentManager();
        tvTitle = findViewById(R.id.toolbar_title);
        btPanorama = findViewById(R.id.btPanorama);
        btPanorama.setOnClickListener(this);
        setReturnOnClickListenerCancel();
        findViewById(R.id.ivReturn).setOnClickListener(this);
        // Showing the location tab first also creates locationFragment before any btPanorama click
        // can read it.
        setTabSelection("\u5b9a\u4f4d");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivReturn:
                if (isTrackPage()) {
                    setTabSelection("\u5b9a\u4f4d");
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btPanorama:
                // The panorama needs the position the location fragment is showing; while it has
                // none, a toast is shown instead.
                if (locationFragment.getTextOverlayLatLng() != null) {
                    PanoramaActivity.startIntent(this, locationFragment.getTextOverlayLatLng());
                } else {
                    T.showShort(this, "\u8be5\u597d\u53cb\u6682\u672a\u4f7f\u7528\u5b9a\u4f4d");
                }
                break;
        }
    }

    @Override
    public void onHistoryFragmentSwitchover() {
        setTabSelection("\u5b9a\u4f4d");
    }

    @Override
    public void onLocationFragmentSwitchover() {
        setTabSelection("\u8f68\u8ff9");
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    /**
     * Shows the location or the track fragment for the given tab.
     *
     * @param index tab name
     */
    public void setTabSelection(String index) {
        // Each call starts a fresh transaction and overwrites the stored one.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case "\u5b9a\u4f4d":
                // Created once and reused, so switching back shows the same instance with its
                // original arguments.
                if (locationFragment == null) {
                    locationFragment = LocationFragment.newInstance(phoneNumber, name, friendUserName, getIntent().getLongExtra(FRIEND_SHIP_ID, 0L));
                }
                fragmentTransaction.replace(R.id.fragment_container, locationFragment);

                tvTitle.setText(locationTitle);
                break;
            case "\u8f68\u8ff9":
                if (historyFragment == null) {
                    // The track fragment takes the location fragment's position when it is
                    // created. Later switches reuse that instance and do not pass a newer
                    // position.
                    if (locationFragment == null) {
                        historyFragment = HistoryFragment.newInstance(phoneNumber, null);
                    } else {
                        historyFragment = HistoryFragment.newInstance(phoneNumber, locationFragment.getTextOverlayLatLng());
                    }
                }
                fragmentTransaction.replace(R.id.fragment_container, historyFragment);
                tvTitle.setText(historyTitle);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost of that change not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides all fragments in the given transaction.
     *
     * @param transaction transaction used to hide the fragments
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (locationFragment != null) {
            transaction.hide(locationFragment);
        }
        if (historyFragment != null) {
            transaction.hide(historyFragment);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns from the track tab to the location tab and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTrackPage()) {
            setTabSelection("\u5b9a\u4f4d");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isTrackPage() {
        // Any title other than historyTitle is treated as the location tab.
        return tvTitle.getText().toString().equals(historyTitle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 from a child screen is forwarded to this activity's caller and closes
        // this screen, so the whole chain returns.
        if (resultCode == 1001) {
            setResult(1001, new Intent());
            finish();
        }
    }
}
