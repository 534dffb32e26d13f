package com.rendalor.h2.basic

import com.rendalor.cn.base.BaseViewHolder

/**
 * 默认Holder
 */
class DefaultBaseViewHolder protected constructor() : BaseViewHolder(null)
