package ixvobex.ui;

/**
 * Input form context a screen can hold (ThingsToDoScreen keeps one; nothing fills it).
 */
public class InputForm {
}
