package com.rendalor.cn.model;

import com.rendalor.cn.model.bean.MessageInfo;

import java.util.Comparator;

/**
 * Orders messages of other types first, by ascending uid; type 0 messages follow, newest
 * messagetime first.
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
			// Mixed pair: the type 0 entry always sorts after the other one.
			if(info1.type==0){
				return 1;
			}else if(info2.type==0){
				return -1;
			}else{
				// Equal uids return 0, so non-zero entries with the same uid compare as equal.
				if(info1.uid<info2.uid) {
					return -1;
				}else if(info1.uid>info2.uid){
					return 1;
				}else{
					return 0;
				}
			}
		}
	}
	
	
	
}
