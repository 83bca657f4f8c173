/*
 * Holds a cnvId, the operat string, an int value and a param string. All four fields are final,
 * set once by the constructor, and only getters are exposed.
 */
package com.jaltalin.linkus.message.vo;

public class CnvOperatorVo {

    /**
     * An int here while CnvCacheVo keeps a long, so passing that value in needs a narrowing cast.
     */
    private final int cnvId;

    private final String operat;

    private final int value;

    private final String param;

    public CnvOperatorVo(int cnvId, String operat, int value, String param) {
        this.cnvId = cnvId;
        this.operat = operat;
        this.value = value;
        this.param = param;
    }

    public int getCnvId() {
        return cnvId;
    }

    public String getOperat() {
        return operat;
    }

    public String getParam() {
        return param;
    }

    public int getValue() {
        return value;
    }

}
