/*
 * An EditText that records the clipboard's text in mClipText when the paste menu item is chosen,
 * then lets the normal paste run.
 */
package com.rendalor.h2.widget.verification

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class VerEditText : EditText {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    // 用于记录保存的剪切板内容
    var mClipText: String = ""

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            // If the clipboard holds no text, the paste runs without recording anything. Empty
            // text leaves mClipText at its previous value rather than clearing it.
            var text: String? = clip.text?.toString() ?: return super.onTextContextMenuItem(id)
            text?.let {
                if (it.isNotEmpty()) {
                    mClipText = it
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }

}
