package model;

/**
 * class needed to handle the case of a corrupt Player, thrown while the User
 * tries to insert duplicate data
 */
public class PlayerConsistencyException extends Exception {
}
