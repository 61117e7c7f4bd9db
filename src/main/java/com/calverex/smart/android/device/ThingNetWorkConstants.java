/*
 * Groups the numeric codes the device network layer reports for handshake failures, frame check
 * failures, connection failures, close origins and send results. Each enum keeps its code in a
 * field, returns it from value(), and maps an int back through a static valueOf(int). That switch
 * falls back to the enum's default constant for any number it does not list. The @Deprecated
 * nested classes hold similar codes as plain int constants. They are inner classes, but their
 * static final constants can still be read without an instance.
 */
package com.calverex.smart.android.device;

public class ThingNetWorkConstants  {

    public static enum HandShakeErrorCodeEnum {
        DEFAULT(0),
        //正常

        HANDSHAKE_FAILED_TIMEOUT(2),
        //握手超时

        HANDSHAKE_FAILED_CHECK_RANDA_FAILED(3),
        //keyAgree 计算异常

        HANDSHAKE_FAILED_CHECK_HMAC_FAILED(7);


        /**
         * The initializer runs before the constructor body, so the value passed to the constructor
         * is the one that remains.
         */
        private int code = 0;

        HandShakeErrorCodeEnum(int code) {
            this.code = code;
        }

        public int value() {
            return this.code;
        }

        /**
         * Overloads the built-in valueOf(String) rather than replacing it; valueOf(5) gives
         * DEFAULT because 5 has no case, and so does valueOf(0).
         */
        public static HandShakeErrorCodeEnum valueOf(int code) {
            HandShakeErrorCodeEnum result = DEFAULT;
            switch (code) {
                case 2:
                    result = HANDSHAKE_FAILED_TIMEOUT;
                    break;
                case 3:
                    result = HANDSHAKE_FAILED_CHECK_RANDA_FAILED;
                    break;
                case 7:
                    result = HANDSHAKE_FAILED_CHECK_HMAC_FAILED;
                    break;
                default:
                    break;
            }
            return result;
        }
    }

    @Deprecated
    public class HandShakeErrorCode {
        //握手超时
        public static final int HANDSHAKE_FAILED_TIMEOUT = 2;

        public static final int HANDSHAKE_FAILED_CHECK_RANDA_FAILED = 3;

        public static final int HANDSHAKE_FAILED_CHECK_HMAC_FAILED = 7;
    }


    public static enum ExceptionErrorCodeEnum {
        DEFAULT(0),
        //正常

        FRAME_CHECK_HEADER_FOOTER_FAILED(6),
        //校验头FOOTER 异常

        FRAME_CHECK_HMAC_FAILED(7),
        //数据校验异常

        FRAME_CHECK_SEQ_FAIELD(8);
        //sequnce 检验异常

        public int code = 0;

        ExceptionErrorCodeEnum(int code) {
            this.code = code;
        }

        public int value() {
            return this.code;
        }

        /**
         * The number 7 is also used by HandShakeErrorCodeEnum, so the caller must pick the right
         * enum from context: here 7 gives FRAME_CHECK_HMAC_FAILED.
         */
        public static ExceptionErrorCodeEnum valueOf(int code) {
            ExceptionErrorCodeEnum result = DEFAULT;
            switch (code) {
                case 6:
                    result = FRAME_CHECK_HEADER_FOOTER_FAILED;
                    break;
                case 7:
                    result = FRAME_CHECK_HMAC_FAILED;
                    break;
                case 8:
                    result = FRAME_CHECK_SEQ_FAIELD;
                    break;
                default:
                    break;
            }
            return result;
        }


    }

    /**
     * Plain int counterparts of the frame check codes, kept for callers that compare raw numbers.
     */
    @Deprecated
    public class ExceptionErrorCode {
        //校验头FOOTER 异常
        public static final int FRAME_CHECK_HEADER_FOOTER_FAILED = 6;

        //数据校验异常
        public static final int FRAME_CHECK_HMAC_FAILED = 7;

        //sequnce 检验异常
        public static final int FRAME_CHECK_SEQ_FAIELD = 8;

        //解密异常
        public static final int FRAME_DECRYPT_DATA_FAILED = 8;
    }


    /**
     * Unlike the deprecated ConnectionErrorCode, whose values are negative, these codes are small
     * positive numbers with 0 as the default.
     */
    public static enum ConnectFailedCodeEnum {
        CONN_DEFAULT_ERROR(0),
        //默认

        CONN_CREATE_SOCKET_FAIL(3),
        //创建 socket 异常

        CONN_GET_IP_FAIL(4),
        //域名解析异常

        CONN_CONNECT_FAIL(5),
        //连接异常

        CONN_INVALID_PARAM(6);
        //参数异常

        ConnectFailedCodeEnum(int value) {
            this.value = value;
        }

        /**
         * Declared after the constructor but still initialized before its body runs, so value()
         * returns the constructor argument.
         */
        private int value = 0;

        public int value() {
            return this.value;
        }

        /**
         * For example, valueOf(4) gives CONN_GET_IP_FAIL, while valueOf(1) or valueOf(-7) give
         * CONN_DEFAULT_ERROR.
         */
        public static ConnectFailedCodeEnum valueOf(int code) {
            ConnectFailedCodeEnum result = CONN_DEFAULT_ERROR;
            switch (code) {
                case 3:
                    result = CONN_CREATE_SOCKET_FAIL;
                    break;
                case 4:
                    result = CONN_GET_IP_FAIL;
                    break;
                case 5:
                    result = CONN_CONNECT_FAIL;
                    break;
                case 6:
                    result = CONN_INVALID_PARAM;
                    break;
                default:
                    break;
            }
            return result;
        }
    }

    @Deprecated
    public class ConnectionErrorCode {
        //内部错误
        public static final int INTERNAL_ERRO = -4;

        //创建 Socket 错误
        public static final int CREATE_SOCK_FAILD = -7;

        //绑定 ip 错误
        public static final int BIND_FAIL = -8;
    }


    /**
     * The default here is -1, not 0, because 0 already means SELF.
     */
    public static enum CloseSourceEnum {
        DEFAULT(-1),
        //正常

        SELF(0),
        //由自己关闭

        PEER(1);

        /**
         * Public and non-final, and each constant is one shared instance, so a write through this
         * field is seen by every holder of that constant.
         */
        public int value = 0;

        CloseSourceEnum(int value) {
            this.value = value;
        }


        public int value() {
            return this.value;
        }

        /**
         * Only 0 and 1 map to a source; -1 and every other number give DEFAULT.
         */
        public static CloseSourceEnum valueOf(int code) {
            CloseSourceEnum result = DEFAULT;
            switch (code) {
                case 0:
                    result = SELF;
                    break;
                case 1:
                    result = PEER;
                    break;
                default:
                    break;
            }
            return result;
        }
    }

    @Deprecated
    public class ClosedErrorCode {
        //远程关闭
        public static final int CLOSED_FROM_PEER = -20;

        //心跳超时关闭
        public static final int CLOSED_HEATBEAT_TIMEOUT = -21;
    }


    /**
     * Not deprecated and has no enum counterpart; 0 means no error and each failure is a negative
     * number.
     */
    public class SendBytesErrorCode {
        public static final int NO_ERRO = 0;
        //没有错误

        public static final int NO_DEVICE_INF = -1;
        //没有设备信息

        public static final int CONNECTION_NOT_EXIST = -2;
        //连接不存在

        public static final int NO_RESPONSE_FROM_DEVICE = -5;
        //设备无响应

    }

}
