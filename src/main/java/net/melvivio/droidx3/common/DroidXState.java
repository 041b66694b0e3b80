package net.melvivio.droidx3.common;

/**
 * The engine's current state, shared by the service, the helpers and the scan threads.
 * decode/decodeString/decryptString hold hidden strings: no decoder is known, so they return what they are given.
 */
public class DroidXState {

	public enum EngineState {
		ENGINE_STATE_IDLE,
		ENGINE_STATE_INIT,
		ENGINE_STATE_UPDATE,
		ENGINE_STATE_ROOT_CHECK,
		ENGINE_STATE_ROOT_SCAN,
		ENGINE_STATE_SCAN
	}

	private static EngineState sEngineState = EngineState.ENGINE_STATE_IDLE;

	public static synchronized void SetEngineState(EngineState state)
	{
		sEngineState = state;
	}

	public static synchronized EngineState getEngineState()
	{
		return sEngineState;
	}

	public static synchronized boolean IsRunning()
	{
		return sEngineState != EngineState.ENGINE_STATE_IDLE;
	}

	public static String decode(String encoded)
	{
		return encoded;
	}

	public static String decodeString(String encoded)
	{
		return encoded;
	}

	public static String decryptString(String encoded)
	{
		return encoded;
	}
}
