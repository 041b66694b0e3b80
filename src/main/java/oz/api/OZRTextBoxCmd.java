package oz.api;

/**
 * A text box the host drives through script commands (see OZReportCommandListener.OZTextBoxCommand).
 */
public abstract class OZRTextBoxCmd {
	public abstract Object script(String command, Object[] args);

	/** Ends the text box's input. */
	public abstract void endEdit();
}
