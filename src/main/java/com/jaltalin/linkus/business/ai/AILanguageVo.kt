/*
 * Describes one language option by a code and a continent number; the code, continent and
 * selection are set only through the constructors, while the disabled flag stays writable.
 */
package com.jaltalin.linkus.business.ai

class AILanguageVo {
    var code: String = ""
        private set
    /// 大洲
    var continent: Int = 0
        private set
    var isSelected: Boolean = false
        private set

    var isDisabled = false

    constructor(code: String, continent: Int) {
        this.code = code
        this.continent = continent
    }

    constructor(code: String, continent: Int, isSelected: Boolean) {
        this.code = code
        this.continent = continent
        this.isSelected = isSelected
    }
}
