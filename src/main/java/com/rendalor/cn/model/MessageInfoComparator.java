package com.rendalor.cn.model;

import com.rendalor.cn.model.bean.MessageInfo;

import java.util.Comparator;

/**
 * Orders messages with type 0 first, newest messagetime first; all other types follow, ordered by
 * ascending uid.
 */
public class MessageInfoComparator implements Comparator<MessageInfo>
{

	@Override
	public int compare(MessageInfo info1, MessageInfo info2) {
		if((info1.type==0)&&(info2.type==0)) {
			if(info1.messagetime > info2.messagetime) {
				return -1;
			}else if(info1.messagetime < info2.messagetime) {
				return 1;
			}else{
				return 0;
			}
		}
		else {
			// Mixed pair: the type 0 entry always sorts ahead of the other one.
			if(info1.type==0){
				return 1;
			}else if(info2.type==0){
				return -1;
			}else{
				// Equal uids return -1 instead of 0, so non-zero entries never compare as equal.
				if(info1.uid<=info2.uid) {
					return -1;
				}else{
					return 1;
				}
			}
		}
	}
	
	
	
}
