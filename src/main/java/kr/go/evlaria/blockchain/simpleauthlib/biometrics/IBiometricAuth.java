/*
 * Declares an empty interface; BiometricAuth uses its own nested IBiometricAuth instead.
 */
package kr.go.evlaria.blockchain.simpleauthlib.biometrics;

public interface IBiometricAuth {
}
