/*
 * Carries an operator id with either a selection flag or a CnvOperatorVo. Each constructor sets
 * the id plus at most one of the others. When they are not passed, selected defaults to false and
 * operator to null.
 */
package app.event;

import com.jaltalin.linkus.message.vo.CnvOperatorVo;

public class OperatorHolder {

    private int id;

    private boolean selected;

    private CnvOperatorVo operator;

    public OperatorHolder(int id) {
        this.id = id;
    }

    public CnvOperatorVo getOperator() {
        return operator;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public OperatorHolder(int id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    public OperatorHolder(int id, CnvOperatorVo operator) {
        this.id = id;
        this.operator = operator;
    }
}
