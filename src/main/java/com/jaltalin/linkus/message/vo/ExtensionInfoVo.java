/*
 * Serializable pair of an int extension id and a string extension number, nested inside CnvInfoVo
 * as extension_info, with plain getters and setters.
 */
package com.jaltalin.linkus.message.vo;

import java.io.Serializable;

public class ExtensionInfoVo implements Serializable {

    private static final long serialVersionUID = 8287735082398830076L;

    private int ext_id;

    private String ext_num;

    public int getExt_id() {
        return ext_id;
    }

    public String getExt_num() {
        return ext_num;
    }

    public void setExt_id(int ext_id) {
        this.ext_id = ext_id;
    }

    public void setExt_num(String ext_num) {
        this.ext_num = ext_num;
    }

}
