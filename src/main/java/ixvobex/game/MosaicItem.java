package ixvobex.game;

import com.jalrofen.sking.network.Packet;

import java.util.Vector;

/**
 * Holds the stats one inlaid item adds. Every stat field starts at zero, and additionalProperties
 * adds to it rather than replacing it.
 */
public class MosaicItem {
	 /*  二级属性
	maxHP   = 0x0001,	// 最大生命        
	maxMP   = 0x0002,	// 最大魔法       
	maxSP   = 0x0004,	// 最大体力        
	maxAP   = 0x0008,	// 最大士气            
	maxMultiple = 0x00010,	// 最大经验倍率   
	addPhycialAtk  = 0x0020,	// 物理攻击        
	addPhycialDef = 0x0040,	// 物理防御   
	addMagicAtk = 0x0080,	// 魔法攻击       
	AntiPhycial   = 0x0100,		// 物免         
	magicDefencese  = 0x0200,	// 魔法防御   
	fireResistance      = 0x0400,	// 火耐         
	iceResistance      = 0x0800,		// 冰耐 
	differentResistance   = 0x1000,		// 异耐
	
	critRate    = 0x2000,	// 暴击率         
	missRate    = 0x4000,		// 闪避   
	antiCritRate  = 0x8000,		//抗暴率         
	hitRate = 0x10000, //命中
	
	atkSpeed = 0x20000, //攻击速度
	fireAtk = 0x40000, //火攻
	iceAtk = 0x80000, //冰攻
	moveSpeed = 0x100000, //移动速度
	thunderAtk = 0x200000, //雷攻
	thunderResistance = 0x400000, //雷耐
	*/
	/**
	 * 镶嵌物名称
	 */
	public String mosaicName;
	/**
	 * 镶嵌物的图像索引
	 */
	public short mosaicImgIndex;
	/**
	 * 最大生命        
	 */
	public short maxHP;
	
	/**
	 * 最大魔法 
	 */
	public short maxMP;
	
	/**
	 * 最大体力 
	 */
	public short maxSP;
	
	/**
	 * 最大士气    
	 */
	public short maxAP;   
	
	/**
	 * 最大经验倍率   
	 */
	public short maxMultiple;
	
	/**
	 * 物理攻击    
	 */
		public short addPhycialAtk;
	/**
	 * 物理防御   
	 */
	public short addPhycialDef;
	
	/**
	 * 魔法攻击  
	 */
	public short addMagicAtk;
	
	/**
	 * 物免    
	 */
	public short AntiPhycial;
	
	/**
	 * 魔法防御   
	 */
	public short magicDefencese;
	/**
	 * 火耐   
	 */
		public short fireResistance;
	/**
	 * 冰耐  
	 */
	public short iceResistance;
	
	/**
	 * 异耐    
	 */
	public short differentResistance;
	
	 //暴击率  
	public int critRate;

	/**
	 * 闪避
	 */
	public int missRate;
	
	/**
	 *抗暴率     
	 */
	public int antiCritRate;

	/**
	 *命中
	 */
	public int hitRate;
	
	/**
	 *攻击速度
	 */
		public byte atkSpeed;
	/**
	 *火攻
	 */
    public short fireAtk;
	/**
	 *冰攻
	 */
    public short iceAtk;
	/**
	 *移动速度
	 */
    public byte moveSpeed;
	/**
	 *雷攻
	 */
    public short thunderAtk;
	/**
	 *雷耐
	 */
    public short thunderResistance;
	/**
	 * 镶嵌物所在位置值
	 */
	public byte	mosaicHolePos;
	/**
	 * 根据属性字符串得到相应的属性值
	 * 
	 * @param prop	属性串
	 * @return	属性值
	 */
	public int getProperty(String prop)
	{
		// Only six stat names are recognised. Any other name, including a valid field like maxHP,
		// is logged and returns 0.
		int p=0;

		if ( prop.equals("addPhycialAtk") ){

			p = addPhycialAtk;
		}
		else if( prop.equals("addPhycialDef") ){

			p = addPhycialDef;
		}
		else if( prop.equals("magicDefencese") ){

			p = magicDefencese;
		}
		else if(prop.equals("hitRate")){
			p=hitRate;
		}
		else if(prop.equals("missRate")){
			p=missRate;
		}
		else if(prop.equals("critRate")){
			p=critRate;
		}

		else{
			System.out.println("该属性不可识别："+prop);
		}					// 该属性不可识别
		return p;
	}
	/**
	 * 解析镶嵌物具有的额外属性
	 * 
	 * @param p 网络包
	 */
	public void additionalProperties(Packet p){
		// Each set bit in the flag means one value follows in the packet, read in rising bit
		// order. The checks below must stay in this order and read the right width (short or
		// byte), or every later value is read from the wrong offset.
		int flag=p.readInt(); //属性合成标志位
		//1表示有子属性，0表示没有子属性
		//maxHP   = 0x0001,	// 最大生命        
		if ( (flag&0x0001)!=0 ){
			// Values are added to the field, so reading a second packet into the same item sums
			// the two.
			maxHP += p.readShort();
		}
		//maxMP   = 0x0002,	// 最大魔法 
		if ( (flag&0x0002)!=0 ){
			maxMP += p.readShort();
		}
		//maxSP   = 0x0004,	// 最大体力  
		if ( (flag&0x0004)!=0 ){
			maxSP += p.readShort();
		}
		// maxAP   = 0x0008,	// 最大士气   
		if ( (flag&0x0008)!=0 ){
			maxAP += p.readShort();
		}
		//  maxMultiple = 0x00010,	// 最大经验倍率   
		if ( (flag&0x0010)!=0 ){
			maxMultiple += p.readShort()&0xffff;
		}
		//  addPhycialAtk  = 0x0020,	// 物理攻击    
		if ( (flag&0x0020)!=0 ){
			addPhycialAtk += p.readShort();
		}
		// addPhycialDef = 0x0040,	// 物理防御 
		if ( (flag&0x0040)!=0 ){
			addPhycialDef += p.readShort();
		}
		// addMagicAtk = 0x0080,	// 魔法攻击
		if ( (flag&0x0080)!=0 ){
			addMagicAtk += p.readShort();
		}
		//  AntiPhycial   = 0x0100,		// 物免      
		if ( (flag&0x0100)!=0 ){
			AntiPhycial += p.readShort();
		}
		//   magicDefencese  = 0x0200,	// 魔法防御 
		if ( (flag&0x0200)!=0 ){
			magicDefencese += p.readShort();
		}
		//fireResistance      = 0x0400,	// 火耐 
		if ( (flag&0x0400)!=0 ){
			fireResistance += p.readShort();
		}
		//  iceResistance      = 0x0800,		// 冰耐 
		if ( (flag&0x0800)!=0 ){
			iceResistance += p.readShort();
		}
		//    differentResistance   = 0x1000,		// 异耐
		if ( (flag&0x1000)!=0 ){
			differentResistance += p.readShort();
		}
		//	critRate    = 0x2000,	// 暴击率  
		if ( (flag&0x2000)!=0 ){
			// The 0xffff mask reads the short as unsigned, so 0xFFFF becomes 65535 instead of -1.
			// The int field keeps the whole 0..65535 range.
			critRate += p.readShort()&0xffff;
		}
		//	 missRate    = 0x4000,		// 闪避
		if ( (flag&0x4000)!=0 ){
			missRate += p.readShort()&0xffff;
		}
		//    antiCritRate  = 0x8000,		//抗暴率
		if ( (flag&0x8000)!=0 ){
			antiCritRate += p.readShort()&0xffff;
		}
		// 	   hitRate = 0x10000, //命中
		if ( (flag&0x10000)!=0 ){
			hitRate += p.readShort()&0xffff;
		}
		//	    atkSpeed = 0x20000, //攻击速度
		if ( (flag&0x20000)!=0 ){
			// Speed values are one byte on the wire, not a short. Using readShort here would shift
			// every later read.
			atkSpeed += p.readByte()&0xff;
		}
		//	    	fireAtk = 0x40000, //火攻
		if ( (flag&0x40000)!=0 ){
			fireAtk += p.readShort()&0xffff;
		}
		//	    	iceAtk = 0x80000, //冰攻
		if ( (flag&0x80000)!=0 ){
			iceAtk += p.readShort()&0xffff;
		}
		//	    moveSpeed = 0x100000, //移动速度
		if ( (flag&0x100000)!=0 ){
			moveSpeed += p.readByte()&0xff;
		}
		//	  thunderAtk = 0x200000, //雷攻
		if ( (flag&0x200000)!=0 ){
			thunderAtk += p.readShort()&0xffff;
		}
		//	 thunderResistance= 0x400000, //雷耐
		if ( (flag&0x400000)!=0 ){
			thunderResistance += p.readShort()&0xffff;
		}
	} //end of additionalProerties()
	/**
	 * 得到镶嵌物的全部属性描述
	 * @return 镶嵌物的全部属性描述
	 */
	public Vector getMosiacItemProperties(){
		// Returns pairs laid out as label, then value as a string, so an entry at index 2k is a
		// label and 2k+1 is its value. Zero stats are left out, so an item with no stats gives an
		// empty vector. This display order is not the bit order used by additionalProperties.
		Vector vector = new Vector();

		//最大生命
		if (maxHP != 0){
			vector.addElement("HP");
			vector.addElement("" + maxHP);
		}
		
		//最大魔法
		if (maxMP != 0){
			vector.addElement("MP");
			vector.addElement("" + maxMP);
		}

		//最大体力
		if (maxSP != 0){
			vector.addElement("SP");
			vector.addElement("" + maxSP);
		}
		
		//最大士气
		if (maxAP != 0){
			vector.addElement("AP");
			vector.addElement("" + maxAP);
		}
		//魔法防御
		if (magicDefencese != 0){
			vector.addElement("魔防");
			vector.addElement("" + magicDefencese);
		}
		
		//最大经验倍率
		if (maxMultiple != 0){
			vector.addElement("经验");
			// This value and the physical-immunity value go through GameItem.getPropertiesValue.
			// The rate and resistance values use percentage2Int instead, and the rest are shown
			// raw.
			vector.addElement("" + GameItem.getPropertiesValue(maxMultiple));
		}
		//物理攻击
		if (addPhycialAtk != 0){
			vector.addElement("物攻");
			vector.addElement("" + addPhycialAtk);
		}
		//物理防御
		if (addPhycialDef != 0){
			vector.addElement("物防");
			vector.addElement("" + addPhycialDef);
		}
		//魔法攻击
		if (addMagicAtk != 0){
			vector.addElement("魔攻");
			vector.addElement("" + addMagicAtk);
		}
		//物理免疫
		if (AntiPhycial != 0){
			vector.addElement("物免");
			vector.addElement("" + GameItem.getPropertiesValue(AntiPhycial));
		}
		//火耐
		if (fireResistance != 0){
			vector.addElement("火耐");
			vector.addElement(""  + GameItem.percentage2Int(fireResistance));
		}
		
		//命中 
		if ( hitRate!= 0 ){
			vector.addElement("命中");
			vector.addElement(""  + GameItem.percentage2Int(hitRate));
		}
			
		//冰耐
		if (iceResistance != 0){
			vector.addElement("冰耐");
			vector.addElement(""  + GameItem.percentage2Int(iceResistance));
		}
		
		//异耐
		if (differentResistance != 0){
			vector.addElement("异耐");
			vector.addElement(""  + GameItem.percentage2Int(differentResistance));
		}
		//暴击率
		if ( critRate!= 0 ){
			vector.addElement("暴击");
			vector.addElement(""  + GameItem.percentage2Int(critRate));
		}
			
		//闪避 
		if ( missRate!= 0 ){
			vector.addElement("闪避");
			vector.addElement(""  + GameItem.percentage2Int(missRate));
		}

		//抗暴率
		if ( antiCritRate != 0 ){
			vector.addElement("抗暴");
			vector.addElement(""  + GameItem.percentage2Int(antiCritRate));
		}

		//攻击速度
		if ( atkSpeed != 0 ){
			vector.addElement("攻速");
			vector.addElement("" + atkSpeed);
		}

		//火攻
		if ( fireAtk != 0 ){
			vector.addElement("火攻");
			vector.addElement(""  + fireAtk);
		}
			
		//冰攻
		if ( iceAtk != 0 ){
			vector.addElement("冰攻");
			vector.addElement(""  + iceAtk);
		}
		
		//雷攻
		if ( thunderAtk != 0 ){
			vector.addElement("雷攻");
			vector.addElement(""  + thunderAtk);
		}

		//雷耐
		if ( thunderResistance != 0 ){
			vector.addElement("雷耐");
			vector.addElement(""  + GameItem.percentage2Int(thunderResistance));
		}
		
		//移动速度
		if ( moveSpeed != 0 ){
			vector.addElement("移动");
			vector.addElement("" + moveSpeed);
		}
		
		return vector;
	}
}
