/*
 * Integer status codes for the recognition and wakeup flow, from not ready through speaking and
 * results to finished, stopped or woken, plus a message "what" value.
 */
package com.solsalia.precom.activity.ai.recog;

public interface IStatus {

    /**
     * 当前状态未知或者错误
     */
    int STATUS_NONE = 2;
    /**
     * 引擎准备完毕。可以开始说话
     */
    int STATUS_READY = 3;

    /**
     * 检测到用户开始说话
     */
    int STATUS_SPEAKING = 4;

    /**
     * 识别中间结果
     */
    int STATUS_RECOGNITION = 5;



    /**
     * 识别完成
     */
    int STATUS_FINISHED = 6;
    int STATUS_LONG_SPEECH_FINISHED = 0x7;
    int STATUS_WAKEUP_SUCCESS = 0x1B59; // 唤醒成功
    int STATUS_WAKEUP_EXIT = 0x1B5B; // 唤醒退出

    int STATUS_WAITING_READY = 0x1f41; // 等待唤醒
    int STATUS_STOPPED = 10; // 识别结束
    /**
     * Message identifier for status messages rather than a status value itself.
     */
    int WHAT_MESSAGE_STATUS = 9001;
}
