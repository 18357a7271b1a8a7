/*
 * Base for dialog data; subclasses supply getTitle, and reset does nothing unless overridden.
 */
package cysania;

public abstract class AutoDialogData {

	abstract void getTitle();
	void reset(){}
}
