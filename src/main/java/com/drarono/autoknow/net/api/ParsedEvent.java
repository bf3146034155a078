/*
 * Defines event objects that carry the outcome of a network request. NetEvent records state flags,
 * the address, optional what and arg values, and either the parsed data or the error; chained
 * state, success and failed calls fill it in. HttpEvent supplies the shared constants, and each
 * state value is a separate bit so several can be combined. QuestionEvent is a deprecated event
 * for question lists with its own success and failure setters.
 */
package com.drarono.autoknow.net.api;

import com.drarono.autoknow.db.QuestionModel;

import java.util.List;

/**
 * 网络请求事件。
 *
 */
public class ParsedEvent {
    public static interface HttpEvent {
        /**
         * Sentinel stored in what, arg1 and arg2 when the caller supplies none; it differs from
         * every bit-flag value below.
         */
        public static final int NULL_INT = -819;
        /**
         * Each state has its own bit (1, 2, 4, 8, 16), so flags can be OR-ed into mState and
         * tested with &. E.g. STATE_FROM_NET | STATE_DATA_COMPLETE = 10.
         */
        public static final int STATE_FROM_LOCAL = 0x01;
        public static final int STATE_FROM_NET = 0x01 << 1;
        public static final int STATE_DATA_EXTRA = 0x01 << 2;
        public static final int STATE_DATA_COMPLETE = 0x01 << 3;
        public static final int STATE_NET_NO_DATA = 0x01 << 4;

    }

    public static class NetEvent implements HttpEvent {
        public int what = NULL_INT;
        public int arg1 = NULL_INT;
        public int arg2 = NULL_INT;
        public Object mData;
        public int mState;
        public String mUrl;
        public Throwable e;
        public String errorContent;
        /**
         * Starts false on a new event. Only the success overloads set it true and only the failed
         * overloads set it false; state(...) leaves it unchanged.
         */
        private boolean success;//是否成功。

        public boolean isSuccess() {
            return success;
        }

        /**
         * 设置当前事件的状态 ， 如果需要同时设置为事件成功请使用 {@link NetEvent#success(int, String, Object)}
         */
        public NetEvent state(int state) {
            this.mState = state;
            return this;
        }

        public NetEvent success(int state, String url, int what, int arg1, int arg2, Object data) {
            this.success = true;
            this.mState = state;
            this.mUrl = url;
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.mData = data;
            return this;
        }

        /**
         * Delegates to the full overload with what, arg1 and arg2 all set to NULL_INT, overwriting
         * any values set earlier.
         */
        public NetEvent success(int state, String mUrl, Object mData) {
            return success(state, mUrl, NULL_INT, NULL_INT, NULL_INT, mData);
        }

        /**
         * Leaves mState, mData, arg1 and arg2 as they were, so data from an earlier success call
         * stays on a reused event.
         */
        public NetEvent failed(Throwable e, String url, int what, String errorContent) {
            this.success = false;
            this.e = e;
            this.mUrl = url;
            this.what = what;
            this.errorContent = errorContent;
            return this;
        }

        /**
         * Unlike the four-argument overload, this leaves what unchanged.
         */
        public NetEvent failed(Throwable e, String url, String errorContent) {
            this.success = false;
            this.e = e;
            this.mUrl = url;
            this.errorContent = errorContent;
            return this;
        }

        @Override
        public String toString() {
            return "NetEvent [状态：" + mState + ", 是否成功：" + success + ", 异常信息：" + e
                    + ", 异常的内容：" + errorContent + ", 链接地址：" + mUrl + ", 数据=" + mData + "]";
        }
    }

    /**
     * 获取问题的回调事件。此接口作废，请使用 {@link NetEvent}
     *
     *
     */
    @Deprecated
    public static final class QuestionEvent implements HttpEvent {
        public int mMode = 1;
        public int category;
        /**
         * Defaults to true, so a new event reads as successful until failed is called.
         */
        public boolean success = true;//是否成功get数据
        public List<QuestionModel> mData;
        public String mUrl = "http://api.carqa.example/app/question/getlist.json";
        public Throwable e;
        public String errorMessage;
        public int httpState;

        public QuestionEvent(int mode, int category) {
            this.category = category;
            this.mMode = mode;
        }

        public QuestionEvent success(List<QuestionModel> mData) {
            this.success = true;
            this.mData = mData;
            return this;
        }

        public QuestionEvent failed(Throwable e, String errorMessage) {
            this.success = false;
            this.e = e;
            this.errorMessage = errorMessage;
            return this;
        }
    }
}
