/*
 * Wraps a permission reply: an error code and message, plus nullable operation and menu permission
 * objects.
 */
package com.jaltalin.linkus.business.pbxpermission.vo

class PermissionResponseVo {

    var errcode: Int = 0
    var errmsg: String? = null // 错误信息
    // 数据
    var operation_permission: OperationPermissionVo? = null
    var menu_permission: MenuPermissionVo? = null


}
