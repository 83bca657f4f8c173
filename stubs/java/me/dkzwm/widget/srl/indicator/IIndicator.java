// Stand-in for the SmoothRefreshLayout library (me.dkzwm.widget.srl): how far the content is pulled.
package me.dkzwm.widget.srl.indicator;

public interface IIndicator {
    int getCurrentPos();
}
