package ixvobex;

/**
 * Online resource updater. MyCanvas only declares a field of this type and never uses it.
 */
public class Updater {
}
