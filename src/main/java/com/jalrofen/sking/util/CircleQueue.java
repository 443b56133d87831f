/*
 * Buffers bytes from an InputStream in a 32 KB ring and pops them back as big-endian shorts, ints
 * and length-prefixed UTF-8 strings, so TCP data that arrives split or joined can be taken apart
 * packet by packet. Push_Count and Pop_Count only grow; each is masked to a slot, and their
 * difference is the fill level. isCurrentPacketFinished checks that a whole packet is queued,
 * sized by the length at offsets 2–3 plus five header bytes, and discard later skips to its end
 * from a count saved with getPopCount.
 */
package com.jalrofen.sking.util;

import java.io.IOException;
import java.io.InputStream;

import ixvobex.MyCanvas;

/**
 * 本环形队列负责TCP的数据拆分拼接，所以需要区分各个数据包。
 */
public class CircleQueue{
	private static final int MAX_COUNT = 1024*32;
	/**
	 * Masking works as a modulo only because MAX_COUNT is a power of two; count 32770 maps to slot
	 * 2.
	 */
	private static final int MAX_MASK = MAX_COUNT-1;
	private static final int SIZE_WRAP = MAX_COUNT*8;
	private byte[] List = new byte[MAX_COUNT];
	private int Push_Count;//已经进入队列的数据数量
	private int Pop_Count;//已经从队列中取出的数据数量
	private static final int MAX_PACKET_SIZE = 1024*4 + 2 + 1;//最大的包的容量
	private static final int FLAG_TIME_TICK = 0x01;
	private static final int FLAG_COMPRESS = 0x02;
	private static final int FLAG_PACKET_TOTAL = 0x03;
	private static final int FLAG_INNER = 0x04;
	private static byte[] charBuffer = new byte[2048];// 字符串穿越队列边界时使用的缓存
	public int lastReadFrameTime = -1;/*上次读取数据包的帧数时间*/

	public int getPopCount(){
		return Pop_Count;
	}

	public boolean isEmpty(){
		return Push_Count == Pop_Count;
	}

	public int count(){
		// Fill level is the counter difference, e.g. 40 pushed and 25 popped gives 15.
		int len = Push_Count - Pop_Count ;
		if(len <0){
			len += SIZE_WRAP;
		}
		return len;
	}

	public void reset(){
		Push_Count = 0;
		Pop_Count = 0;
		for(int i = 0; i <List.length;i++){
			List[i]=(byte)0;
		}
	}

	/**
	 * 注意在通常情况，此数据不会满，队列满时抛出异常
	 */
	public void push(byte data){
		if(isFull()){
			throw new RuntimeException("环形队列已满！"+Push_Count+"/"+Pop_Count);
		}
		//注意写入环形队列时的指针，最大不能超过MAX_COUNT
		int index = Push_Count & MAX_MASK;
		List[index] = data;
		Push_Count++;
	}

	public void pushShort(int data){
			push((byte) ((data >> 8) & 0xff));
			push((byte) ((data >> 0) & 0xff));
	}

	public void pushInt(int data){
			push((byte) ((data >> 24) & 0xff));
			push((byte) ((data >> 16) & 0xff));
			push((byte) ((data >> 8) & 0xff));
			push((byte) ((data >> 0) & 0xff));
	}

	/**
	 * 以2字节长度加UTF-8字节的形式写入字符串
	 */
	public void pushString(String   data){
		try {
		byte[] butes = data.getBytes("UTF-8");
		// The prefix counts UTF-8 bytes, not chars, matching what popString reads back; only its
		// low 16 bits are written.
		pushShort(butes.length);
		for(int c=0,nAmount=butes.length;c<nAmount;c++) push(butes[c]);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public byte pop(){
		byte value; 
		if(!isEmpty()){
			value = List[Pop_Count & MAX_MASK];
			Pop_Count++;
		}else{
			// An empty pop does not throw, so popShort or popInt on a short queue fill the missing
			// bytes with 0.
			value = 0;
			System.out.println("警告：环形队列为空，不能执行pop！");
		}
		return value;
	}

	public short popShort(){
		byte hi = pop();
		byte low = pop();

		return (short) (((hi&0xff) << 8) | (low&0xff));
	}

	public int popInt(){
		byte hiHi = pop();
		byte hiLow = pop();
		byte lowHi = pop();
		byte lowLow = pop();

		return ((hiHi&0xff) << 24) | ((hiLow&0xff) << 16) | ((lowHi&0xff) << 8) | (lowLow&0xff);
	}

	public String popString(int[] count){
		int numChars = popShort() & 0xffff;
		// count[0] gets the bytes consumed, prefix included: 5 for a 3-byte string.
		count[0] = numChars + 2;
		try {
			String result = null;
			int popc = Pop_Count & MAX_MASK;

		int popc2 = (Pop_Count + numChars) & MAX_MASK;
		// Start slot below end slot means the bytes are contiguous; pop() leaves them in List, so
		// they are decoded in place after popping. An empty string has equal slots and takes the
		// buffer branch, giving "".
		if(popc < popc2){// 字符串没有穿越界，直接返回
			for(int d=0;d<numChars;d++)pop();
			result = new String(List, popc,numChars, "UTF-8");
		}else{// 有穿越界，建立一个缓冲
			// Bytes past the 2048-byte buffer are still popped so the queue stays aligned, but the
			// result is cut to maybeMax.
			int maybeMax = Math.min(numChars, charBuffer.length);
			for(int d=0;d<numChars;++d) {
				if(d < maybeMax) charBuffer[d] = pop();
				else pop();
			}
			Assert.doAssert(maybeMax == numChars, "字符串缓冲可能越界："+new String(charBuffer, 0, maybeMax,"UTF-8"));
			result = new String(charBuffer, 0, maybeMax,"UTF-8");
		}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public short peekShort(int packetCountToCurrentPacket){
		short value = -1;
		// Needs the whole 5-byte header queued; otherwise -1, which isCurrentPacketFinished reads
		// as not finished.
		if(count()<packetCountToCurrentPacket+5) return value;
		int cpc = Pop_Count+packetCountToCurrentPacket+2;
		int hi = List[(cpc) & MAX_MASK];	cpc++;
		int low = List[(cpc) & MAX_MASK];

		value =(short)(((hi&0xff) << 8) | (low&0xff));

		return value;
	}

	public byte peekPacketFlags(){
		// Valid only once at least five bytes are queued.
		return List[(Pop_Count+4) & MAX_MASK];
	}

	public void read(InputStream input){
		try{
			int val;
			while(!isFull()){
				val = input.read();
				if(val==-1) return;
				lastReadFrameTime = MyCanvas.globalAnimCounter;
				push((byte) val);
			}
		}catch(IOException ioe){
			ioe.printStackTrace();
		}

	}

	/**
	 * 仅读取输入流当前可用数量的数据
	 */
	public void readFully(InputStream input){
		try{
			int val, count;
			// available() bounds the loop, so only already-buffered bytes are read and the call
			// does not wait on the stream.
			count = input.available();//从接口中试读数据
			while(count-- > 0 ){
				if(isFull())break;
				val = input.read();
				lastReadFrameTime = MyCanvas.globalAnimCounter;
				push((byte) val);
			}
		}catch(IOException ioe){
			ioe.printStackTrace();
		}

	}

	public boolean isFull(){
		return count() == MAX_COUNT;
	}

	/**
	 * 清除数据包中未处理的数据，返回丢弃的字节数
	 */
	public int discard(int popStart, int wholePacket){
		// With popStart 100 and wholePacket 20, pops until Pop_Count is 120, stopping early if the
		// queue empties.
		int end =  popStart+wholePacket;
		int count = 0;
		// 拨开Pop_Count的旧数据
		while(end != Pop_Count){
			if(!isEmpty()){
				byte b = pop();
				count++;
		 		System.out.println("警告：丢弃数据包内未处理的数据！"+b);
			}else{
				break;
			}
		}
		return count;
	}

	/**
	 * 获取此包的分包数量
	 */
	public int getNumSplit(){
		byte flag = peekPacketFlags();
		// Bits 3–6 of the flags byte: 0x2A gives (0x2A>>3)&0xf = 5.
		return (flag >> 3) & 0xf;
	}

	public boolean isCurrentPacketFinished(){
		boolean isFinished = false;
		int msgSize = peekShort(0);// 检查是否一个完整的包
		if(msgSize != -1){
			// A length of 10 means 15 bytes must be queued.
			int wholePacket = msgSize + 2 + 1 + 2;
			if(wholePacket > MAX_COUNT ){
				// 包超过队列容量，等待并删除其全部数据
		 		System.out.println("WARNNING:A BIG PACKET IS IGNORED::::::"+wholePacket);
				// A packet larger than the ring can never be whole, so its bytes are dropped as
				// they arrive; the loop yields while empty and returns only after all of them are
				// popped, and the method still returns false.
				for(int i = 0; i < wholePacket; ){
					if(!isEmpty()){
						byte v = pop();
						i++;
				 		System.out.println("删除大消息："+v);
					}else{
						Thread.yield();
					}
				}
			} else{
				 if(count()>= wholePacket){
					 isFinished = true;
				 }
			}



		}
		return isFinished;
	}

	public void clear(){
		// Unlike reset, the old bytes stay in List.
		Push_Count = 0;
		Pop_Count = 0;
	}

}
