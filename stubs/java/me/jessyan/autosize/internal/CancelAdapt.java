// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): marks an activity whose screen
// is not adapted. A marker only; nothing here adapts screens.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
