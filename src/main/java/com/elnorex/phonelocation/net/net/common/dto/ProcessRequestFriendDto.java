/*
 * Carries a friend request's id and whether it is accepted. HttpUtils.post sends both fields,
 * together with BaseDto's device field, as form values; false is sent as "false".
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * The answer to a friend request.
 */
public class ProcessRequestFriendDto extends BaseDto {
    private long requestId;
    private boolean accept;

    public ProcessRequestFriendDto setRequestId(long requestId) {
        this.requestId = requestId;
        return this;
    }

    public ProcessRequestFriendDto setAccept(boolean accept) {
        this.accept = accept;
        return this;
    }
}
