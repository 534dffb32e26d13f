/*
 * Splits text into pages that fit a margin-bounded drawing area and later draws one page's rows
 * onto a Canvas. The constructor builds the paint, picks a layout mode with isRenderRow, splits
 * the text into paragraphs on "\n" and runs paging. Paging walks every row without drawing and
 * records a Page or RowPage wherever a new page begins, storing the paragraph index and offset.
 * Each page's draw replays the same row loop from that stored start until the height limit. mYend,
 * the y left after the last row, lets a lone page be centred vertically.
 */
package com.rendalor.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TextPage{
	Paint mPaint;
	/**
	 * Pages in reading order, filled by paging; each holds the paragraph index and offset where it
	 * starts.
	 */
	List<Page> mPagas;
	String[] mBuffer;
	float top = 0.0f;
	float left = 0.0f;
	float right = 0.0f;
	float buttom = 0.0f;
	/**
	 * Extra horizontal gap added after each word in word mode.
	 */
	float xOffset;
	/**
	 * Extra vertical gap added to every row height by getRowH.
	 */
	float yOffset;
	int mWidth;
	int mHight;
	int mfontSize;
	Context mContext;
	boolean isDoubleByte = false;
	float mYend = 0.0f;
	/**
	 * TextPage 分页
	 */
	public TextPage(Context c,String text,int w,int h,int fontSize,int top1,int b,int l,int r,int xOffset1,int yOffset1) {
		Log.d("TextPage", "w="+w+" h="+h);
		 long startTime = System.currentTimeMillis();
		mWidth = w;
		mHight = h;
		mContext = c;
		// The paint must exist before isRenderRow and paging, since both measure text with mPaint.
		creatPaint(fontSize);
		top = top1;
		buttom = b;
		left = l;
		right = r;
		xOffset = xOffset1;
		yOffset = yOffset1;
		Log.d("TextPage", "\ufffd\u0436\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u023e");
		isDoubleByte = isRenderRow(text);
		Log.d("TextPage", "isDoubleByte"+isDoubleByte);
		mPagas = new ArrayList<Page>();
		// Each element is one paragraph; String.split drops trailing empty strings, so blank lines
		// at the very end produce no rows.
		mBuffer = text.split("\n");
		paging();
		long endTime = System.currentTimeMillis();
		Log.d("TextPage", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\u02b1"+(endTime-startTime));
		System.gc();
	}
	
	/**
	 * Picks the word with the most characters, not the widest one, and returns true when its
	 * measured width is at least MultipleScreenTool.dpTopx(90, mContext); on a tie the earlier
	 * word is kept because the comparison is strict.
	 */
	public boolean isRenderRow(String text){
		boolean isDoubl = true;
		String[] ss = text.replaceAll("\n", " ").split(" ");
		int index = 0;
		if(ss.length>1){
			for(int i=0;i<(ss.length-1);i++){
				// Keeps index on the longest word seen so far, so it ends on the overall longest word.
				if(ss[index].length()<ss[i+1].length()){
					index = i+1;
				}
			}
		}else{
			index = 0;
		}
		float w = mPaint.measureText(ss[index]);
		if(w>=MultipleScreenTool.dpTopx(90, mContext)){
			isDoubl = true;
		}else{
			isDoubl = false;
		}
		return isDoubl;
	}
	
	public List<Page> getPages(){
		return mPagas;
	}
	public void paging(){
		if(isDoubleByte){
			pagingRowPage();
		}else{
			pagingWords();
		}
	}
	
	/**
	 * Lays out rows word by word without drawing. With drawW 100, xOffset 5 and word widths 40, 40
	 * and 30: 40 gives 45, the next 40 gives 90, then 30 gives 120 > 100, so the loop breaks at
	 * index 2. The 30-wide word starts the next row. A single word wider than drawW still takes a
	 * row to itself, so splitIndex always advances.
	 */
	public void pagingWords(){
		float rHeight = getRowH();// 行高
		// The first baseline sits half a row below the top margin.
		float start_y = rHeight / 2 + top; 
		String[] lines =null;
		int lineNUm = 0;
		int splitIndex = 0;
		Page current_page = null;
		float drawW = getDrawW();
		float drawH = getDrawH();
		while (lineNUm < mBuffer.length) {
			// An empty paragraph is skipped only while start_y equals rHeight/2; otherwise it
			// splits to one empty word and takes a blank row.
			if(mBuffer[lineNUm].equals("")&&start_y==(rHeight/2)){
				lineNUm++;
				continue;
			}
			if(lines==null){
				lines = mBuffer[lineNUm].split(" "); 
				splitIndex = 0;
			}
			if(current_page==null){
				// Recording the current paragraph and word index lets Page.draw resume exactly
				// where this page begins.
				current_page = new Page(lineNUm, splitIndex);
				mPagas.add(current_page);
			}
			float currentLineW = 0;
			// Keeps counting until a word overflows drawW; unless it is the row's first word, the
			// overflowing word stays at splitIndex and starts the next row.
			for(;splitIndex < lines.length;splitIndex++){
				float textWith = mPaint.measureText(lines[splitIndex]);
				currentLineW += textWith;
				if(currentLineW > drawW && currentLineW > textWith){
					break;
				}else{
					currentLineW += xOffset;
				}
			}
			start_y += rHeight;
			if(splitIndex>=lines.length){
				lines = null;
				lineNUm++;
				splitIndex = 0;
			}
			if(start_y >= drawH){
				start_y = rHeight/2+top;
				current_page = null;
			}
		}
	     // Page.draw compares this against the first baseline to decide whether a single page is
	     // centred.
	     mYend = start_y;
	}
	
	/**
	 * 使用自己的自动分行方式
	 */
	public void pagingRowPage(){
		float rHeight = getRowH();// 行高
		float start_y = rHeight / 2 + top; 
		String lines =null;
		int lineNUm = 0;
		int splitIndex = 0;
		Page current_page = null;
		float drawW = getDrawW();
		float drawH = getDrawH();
		while (lineNUm < mBuffer.length) {
			if(mBuffer[lineNUm].equals("")&&start_y==(rHeight/2)){
				lineNUm++;
				continue;
			}
			if(lines==null){
				lines = mBuffer[lineNUm]; 
				splitIndex = 0;
			}
			if(current_page==null){
				current_page = new RowPage(lineNUm, splitIndex);
				mPagas.add(current_page);
			}
			splitIndex += mPaint.breakText(lines.substring(splitIndex), true, drawW, null);
			start_y += rHeight;
			if(splitIndex>=lines.length()){
				lines = null;
				lineNUm++;
				splitIndex = 0;
			}
			if(start_y >= drawH){
				start_y = rHeight/2+top;
				current_page = null;
			}
		}
	     mYend = start_y;
	}
	
	/**
	 * mBufferOffset is a word index here and a character index in RowPage.
	 */
	public class Page{
		int mBufferIndex = 0;
		int mBufferOffset = 0;
		public Page(int bufferIndex,int offset){
			mBufferIndex = bufferIndex;
			mBufferOffset = offset;
		}
		public void draw(Canvas canvas){
			float fx = left;
			float rHeight = getRowH();// 行高
			float start_y = rHeight / 2 + top;
			// With only one page, the rows shift down by half the unused height. For example, with
			// drawH 800 and mYend 300, start_y grows by 250.
			if(mPagas.size()==1&&(mYend!=start_y)){
				start_y += (getDrawH()-mYend)/2;
			}
			String[] lines =null;
			int lineNUm = 0;
			int splitIndex = 0;
			
			lineNUm = mBufferIndex;
			// Preloading the start paragraph keeps the null check below from resetting splitIndex
			// to 0 on the first row.
			lines = mBuffer[lineNUm].split(" "); 
			splitIndex = mBufferOffset;
			
			while (lineNUm < mBuffer.length) {
				if(mBuffer[lineNUm].equals("")&&start_y==(rHeight/2)){
					lineNUm++;
					continue;
				}
				if(lines==null){
					lines = mBuffer[lineNUm].split(" "); 
					splitIndex = 0;
				}
				float currentLineW = 0;
				// Holds the widths of the words that fit this row; the drawing loop draws exactly
				// that many words.
				List<Float> floatSpecing = new ArrayList<Float>();
				boolean ismaxRow = false;
				int i=0;
				for(i=splitIndex ;i < lines.length;i++){
					float textWith = mPaint.measureText(lines[i]);
					currentLineW += textWith;
					if(currentLineW > getDrawW() && currentLineW > textWith){
						// Removing the overflowing word leaves currentLineW as the fitting words
						// plus one xOffset after each.
						currentLineW -= textWith;
						ismaxRow = true;
						break;
					}else{
						currentLineW += xOffset;
						floatSpecing.add(textWith);
					}
				}
				// 整行时把剩余宽度平均分到词间距
				float xx = (getDrawW()-currentLineW)/(floatSpecing.size()-1);
				for(Float specing:floatSpecing){
					canvas.drawText(lines[splitIndex], fx, start_y, mPaint);
					fx += specing;
					if(ismaxRow){
						fx += xx;
					}
					fx += xOffset;
					splitIndex++;
				}
				start_y += rHeight;
				fx = left;
				// The height check comes before the paragraph advance, matching where pagingWords
				// closed the page.
				if(start_y >= getDrawH()){
					break;
				}
				if(splitIndex>=lines.length){
					lines = null;
					lineNUm++;
					splitIndex = 0;
				}
			}
		}
	}
	
	/**
	 * Draws plain character runs at the left margin with no justification, using the same
	 * breakText width as pagingRowPage.
	 */
	public class RowPage extends Page {
		public RowPage(int bufferIndex, int offset) {
			super(bufferIndex, offset);
		}

		@Override
		public void draw(Canvas canvas) {
			float rHeight = getRowH();// 行高
			float start_y = rHeight / 2 + top;
			if(mPagas.size()==1&&(mYend!=start_y)){
				start_y += (getDrawH()-mYend)/2;
			}
			String lines =null;
			int lineNUm = 0;
			int splitIndex = 0;
			
			lineNUm = mBufferIndex;
			lines = mBuffer[lineNUm];
			splitIndex = mBufferOffset;
			
			while (lineNUm < mBuffer.length) {
				if(mBuffer[lineNUm].equals("")&&start_y==(rHeight/2)){
					lineNUm++;
					continue;
				}
				if(lines==null){
					lines = mBuffer[lineNUm]; 
					splitIndex = 0;
				}
				
				// measureForwards true counts characters from the start of the remaining substring
				// that fit within getDrawW.
				int length = mPaint.breakText(lines.substring(splitIndex), true, getDrawW(), null);
				canvas.drawText(lines.substring(splitIndex, splitIndex + length), left, start_y, mPaint);
				
				splitIndex += length;
				start_y += rHeight;
				// Stops at the same height limit pagingRowPage used to end pages.
				if(start_y >= getDrawH()){
					break;
				}
				if(splitIndex>=lines.length()){
					lines = null;
					lineNUm++;
					splitIndex = 0;
				}
			}
		}
	}
	
	private float getDrawW(){
		return mWidth-left-right;
	};
	private float getDrawH(){
		return mHight-top -buttom;
	};
	
	/**
	 * The font size goes through MultipleScreenTool.dpTopx; the colour is a fixed opaque grey in
	 * ARGB form.
	 */
	private void creatPaint(int size){
		mPaint = new Paint();
		mPaint.setTextSize(MultipleScreenTool.dpTopx(size,mContext));
		mPaint.setColor(0xff858585);
		mPaint.setAntiAlias(true);
	}
	
	private void drawText(){
		
	}
	/**
	 * FontMetrics.top is negative, so descent minus top spans the full glyph height; yOffset is
	 * then added as row spacing.
	 */
	private float getRowH(){
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		return (fm.descent-fm.top)+yOffset;
	}
	
}
