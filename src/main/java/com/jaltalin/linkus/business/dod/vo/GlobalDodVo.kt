/*
 * Room row for the global dod, which initGlobalDod always writes with id 0 and reads back through
 * get().
 */
package com.jaltalin.linkus.business.dod.vo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dod")
class GlobalDodVo {
    @PrimaryKey()
    var id: Int = 0

    var enb_set_dod: Int = 0
    @JvmField
    var dod_number: String? = null
    var trunk_inline_id: Int= 0
    var trunk_id :Int =0

    /**
     * Compares every column so initGlobalDod posts GlobalDodWrapper only when the fetched values
     * differ from the stored row; a missing old row always counts as changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        val that = other as GlobalDodVo
        if (id != that.id) return false
        if (enb_set_dod != that.enb_set_dod) return false
        if (dod_number != that.dod_number) return false
        if (trunk_inline_id != that.trunk_inline_id) return false
        if (trunk_id != that.trunk_id) return false
        return true
    }

    /**
     * Mixes the same five fields as equals, so equal rows get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + enb_set_dod
        result = 31 * result + (dod_number?.hashCode() ?: 0)
        result = 31 * result + trunk_inline_id
        result = 31 * result + trunk_id
        return result
    }
}
