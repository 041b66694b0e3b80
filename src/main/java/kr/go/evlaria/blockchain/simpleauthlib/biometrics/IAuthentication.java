package kr.go.evlaria.blockchain.simpleauthlib.biometrics;

public interface IAuthentication {

    /**
     * Each value carries the platform status code noted beside it, and Status() returns that raw
     * int.
     */
    public enum _BIOMETRIC_STATUS {
        _SUCCESS(0/* BIOMETRIC_SUCCESS */),
        _STATUS_UNKNOWN(-1/* BIOMETRIC_STATUS_UNKNOWN */),
        _ERROR_UNSUPPORTED(-2/* BIOMETRIC_ERROR_UNSUPPORTED */),
        _ERROR_HW_UNAVAILABLE(1/* BIOMETRIC_ERROR_HW_UNAVAILABLE */),
        _ERROR_NONE_ENROLLED(11/* BIOMETRIC_ERROR_NONE_ENROLLED */),
        _ERROR_NO_HARDWARE(12/* BIOMETRIC_ERROR_NO_HARDWARE */),
        _ERROR_SECURITY_UPDATE_REQUIRED(15/* BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED */),
        _ERROR__LOCKOUT(7/* BIOMETRIC_ERROR_LOCKOUT */),
        _ERROR__LOCKOUT_PERMANENT(9/* BIOMETRIC_ERROR_LOCKOUT_PERMANENT */);

        private final int _CODE;

        _BIOMETRIC_STATUS(int code) {
            this._CODE = code;
        }

        public int Status() {
            return this._CODE;
        }
    }

    /**
     * AuthenticateStart passes the current stage to BiometricStage, and IdentificationStart opens
     * a prompt only for _CHANGE_ENROLLED.
     */
    public enum _BIOMETRICS_STAGE {
        /*
        * 아직 결정이 내려지지 않았다.
        * */
        _NONE,

        /*
        * 생체 인증을 사용할 준비가 되었다.
        * */
        _READY,

        /*
        * 생체 정보를 등록하지 않았다.
        * */
        _NO_ENROLLED,

        /*
         * 잠금 화면 설정이 되어 있지 않다.
         * */
        _NO_SECURE_LOCK,

        _NOT_DETECTED,

        _CHANGE_ENROLLED,

        _UNKNOWN,

        /*
        * 생체 인증 대신 비밀번호를 사용한다.
        * */
        _PASSWORD
    }

    /**
     * Type() is package-private, so code outside this package cannot read the numeric code.
     */
    public enum _RESULT {
        _UNKNOWN(-1),
        _DEVICE_CREDENTIAL(1),
        _BIOMETRIC(2);

        private final int _CODE;

        _RESULT(int type) {
            this._CODE = type;
        }

        int Type() {
            return this._CODE;
        }
    }

    /**
     * The codes run from 0 to 16 without gaps, so Code() returns the matching platform error
     * number.
     */
    public enum _ERROR_CODE {
        _SUCCESS(0/* BIOMETRIC_SUCCESS */),
        _HW_UNAVAILABLE(1/* BIOMETRIC_ERROR_HW_UNAVAILABLE */),
        _UNABLE_TO_PROCESS(2/* BIOMETRIC_ERROR_UNABLE_TO_PROCESS */),
        _TIMEOUT(3/* BIOMETRIC_ERROR_TIMEOUT */),
        _NO_SPACE(4/* BIOMETRIC_ERROR_NO_SPACE */),
        _CANCELED(5/* BIOMETRIC_ERROR_CANCELED */),
        _UNKNOWN_1(6/* BIOMETRIC_ERROR_VENDOR_BASE (BIOMETRIC_ERROR_UNABLE_TO_REMOVE) */),
        _LOCKOUT(7/* BIOMETRIC_ERROR_LOCKOUT */),
        _VENDOR(8/* BIOMETRIC_ERROR_VENDOR_BASE (BIOMETRIC_ERROR_VENDOR)*/),
        _LOCKOUT_PERMANENT(9/* BIOMETRIC_ERROR_LOCKOUT_PERMANENT */),
        _USER_CANCELED(10/* BIOMETRIC_ERROR_USER_CANCELED */),
        _NO_BIOMETRICS(11/* BIOMETRIC_ERROR_NONE_ENROLLED */),
        _HW_NOT_PRESENT(12/* BIOMETRIC_ERROR_NO_HARDWARE */),
        _NEGATIVE_BUTTON(13/* BIOMETRIC_ERROR_NEGATIVE_BUTTON */),
        _NO_DEVICE_CREDENTIAL(14/* BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL */),
        _SECURITY_UPDATE_REQUIRED(15/* BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED */),
        _MAX(16 /* BIOMETRIC_ERROR_MAX */);

        private final int _CODE;

        _ERROR_CODE(int code) {
            this._CODE = code;
        }

        public int Code() {
            return this._CODE;
        }
    }

    /*
     * 지문 인식의 실패 시 전달되는 callback
     * */
    void onBiometricFailed();

    /*
     * 지문 인식의 오류 시 전달되는 callback
     * */
    void onBiometricError(final _ERROR_CODE error_code, final CharSequence errString);

    /*
     * 지문 인식의 상태가 전달되는 callback
     * */
    void onBiometricStatus(final _BIOMETRIC_STATUS status);

    /**
     * Receives the result set rendered with toString.
     */
    void onBiometricSucceeded(final String success);

    /**
     * Returning false for the given stage stops AuthenticateStart from showing a prompt.
     */
    boolean BiometricStage(_BIOMETRICS_STAGE stage);
}
