package lib.app.core.support.model;

/** The AppIron check's result that MainActivity's authHandler receives. */
public class AuthResult {
    public boolean success;
    public String sessionId;
    public String authToken;
    public String errorCode;
}
