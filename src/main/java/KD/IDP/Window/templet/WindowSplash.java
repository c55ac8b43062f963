/*
 * Declares the WindowSplash class, which has no fields or methods.
 */
package KD.IDP.Window.templet;

public class WindowSplash {
}
