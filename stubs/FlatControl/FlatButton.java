/*
 * Stand-in for the host's FlatControl.FlatButton: the same flat button as FlatBut.
 */
package FlatControl;

public class FlatButton extends FlatBut {
}
