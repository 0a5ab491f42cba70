/*
 * Integer error codes for the SDK: a block of general categories starting at 256 and codes in the
 * 8000 and 9000 ranges for stream, room, mixing, external output, signalling and publishing
 * failures.
 */
package com.bokecc.sskt.base;

/**
 * The 256 block is built from ERR_ROOM_STATE plus offsets 1 to 6, so ERR_ATLAS is 257 and
 * ERR_LIVE_STATUS is 262, and changing the base moves all of them; the 8000 and 9000 codes are
 * fixed literals, and 8006 is the server code while 8007 is the stream code.
 */
public final class ErrorConfig {

    /**
     * 房间状态类异常
     */
    public static final int ERR_ROOM_STATE = 256;
    /**
     * Atlas请求异常
     */
    public static final int ERR_ATLAS = ERR_ROOM_STATE+1;
    /**
     * CCStream相关异常
     */
    public static final int ERR_STREAM = ERR_ROOM_STATE+2;
    /**
     * 摄像机状态异常
     */
    public static final int ERR_CAMERA = ERR_ROOM_STATE+3;
    /**
     * 接口调用异常
     */
    public static final int ERR_INTERFACE = ERR_ROOM_STATE+4;
    /**
     * 参数错误
     */
    public static final int ERR_PARAM = ERR_ROOM_STATE + 5;
    /**
     * 直播已结束或未开始
     */
    public static final int ERR_LIVE_STATUS = ERR_ROOM_STATE+6;

    /**
     * 订阅流异常
     */
    public static final int CCErrorCode_SubStreamError = 8001;
    /**
     * 取消订阅流异常
     */
    public static final int CCErrorCode_UnSubStreamError = 8002;
    /**
     * 加入房间报错
     */
    public static final int CCErrorCode_JoinError = 8003;
    /**
     * mix报错
     */
    public static final int CCErrorCode_MixError = 8004;
    /**
     * unmix报错
     */
    public static final int CCErrorCode_UnMixError = 8005;
    /**
     * stream出错
     */
    public static final int CCErrorCode_StreamError = 8007;
    /**
     * 后台服务器异常
     */
    public static final int CCErrorCode_ServerDisconnected = 8006;
    /**
     * 服务器外链添加失败
     */
    public static final int CCErrorCode_AddExternalOutputError = 8008;
    /**
     * 服务器外链移除失败
     */
    public static final int CCErrorCode_RemoveExternalOutputError = 8009;
    /**
     * 信令通道异常
     */
    public static final int CCErrorCode_SocketDisconnected = 9003;
    /**
     * 推流失败
     */
    public static final int CCErrorCode_PublishedError = 9004;
    /**
     * 创建LocalStream失败
     */
    public static final int CCErrorCode_CreateLocalStreamError = 9005;
}
