/*
 * Holds one GlobalDodVo in a final field, and getDodVo returns it unchanged.
 */
package com.jaltalin.linkus.business.dod;

import com.jaltalin.linkus.business.dod.vo.GlobalDodVo;

public class GlobalDodWrapper {
    private final GlobalDodVo dodVo;

    public GlobalDodWrapper(GlobalDodVo dodVo) {
        this.dodVo = dodVo;
    }

    public GlobalDodVo getDodVo() {
        return dodVo;
    }
}
