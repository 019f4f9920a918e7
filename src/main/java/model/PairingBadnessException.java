package model;

/**
 * class needed to handle the case of a bad pairing
 */
public class PairingBadnessException extends Exception {
}
