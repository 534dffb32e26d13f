/*
 * Declares an empty class with no fields, arguments or behavior.
 */
package com.rendalor.cn.model.bean

class EquipmentListTitleBean
