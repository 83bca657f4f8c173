/*
 * Adds nothing of its own; presenters inherit ValueHolder behaviour typed to InCallView.
 */
package app.incall;

import com.jaltalin.linkus.libs.base.ValueHolder;

public abstract class InCallPresenterBase extends ValueHolder<InCallView> {

}
