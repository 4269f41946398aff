/*
 * Exposes one grid cell's properties and actions to Java by forwarding each call to an automation
 * object held in the inherited m_pDispatch pointer. Getters read a named property with
 * Dispatch.get and convert the Variant to int, boolean or text. Setters wrap the argument in a
 * Variant and write it with Dispatch.put. Color properties go through the component's GetOleColor
 * and GetHTMLColorString methods, so Java handles HTML color text while the component stores
 * numbers. Actions such as loading an image, running a script or fetching the combobox use
 * Dispatch.call and return the component's answer.
 */
package LorsaVex;

/**
 * Wrapper over one grid cell's automation object. Every accessor reaches the component by member
 * name as a string, so a misspelt name is caught only at run time.
 */
public class Cell extends Dispatch {
	/**
	 * Takes over disp's pointer and zeroes it in disp, so only this Cell holds the object
	 * afterwards. Do not go on using disp.
	 */
	public Cell(Dispatch disp)
	{
		// The pointer is copied before the source is cleared; clearing first would leave this Cell
		// holding zero.
		m_pDispatch = disp.m_pDispatch;
		// Zeroing the source means the two wrappers never hold the same object pointer at once.
		disp.m_pDispatch = 0;
	}
	
	
	/**
	 * The component does the conversion from its stored numeric color to HTML text; no color
	 * arithmetic happens in Java.
	 */
	public String GetHTMLColorString( long color)
	{
		// The long goes over as the single Variant argument of a method call, and the reply
		// Variant is read back as text.
		return Dispatch.call(this,"GetHTMLColorString",new Variant(color)).toString();
	}
	/**
	 * Inverse of GetHTMLColorString. The reply is read as text and parsed with Long.parseLong, so a
	 * non-numeric reply throws NumberFormatException.
	 */
	public long GetOleColor(String strHtmlColor)
	{
		// Dispatch.call is used here, not Dispatch.get, because the HTML text has to be passed in
		// as an argument.
		String strValue = Dispatch.call(this,"GetOleColor",new Variant(strHtmlColor)).toString();
		// parseLong accepts only an optional sign and decimal digits, so a value beyond the long
		// range also throws NumberFormatException.
		return Long.parseLong(strValue);
	}
	/**
	 * Value and Text are separate properties, so GetValue and GetText are not interchangeable.
	 */
	public String GetValue()
	{
		return Dispatch.get(this,"Value").toString();
	}   
	/**
	 * Like every setter in this class, this returns true unconditionally. The result never says
	 * whether the component accepted the value.
	 */
	public boolean SetValue(String strValue)
	{
		Dispatch.put(this,"Value",new Variant(strValue));		
		return true;
	} 		   
	/**
	 * The class has no SetRow or SetCol; of the position properties, only RowColStr has a setter.
	 */
	public int GetRow()
	{
		return Dispatch.get(this,"Row").toInt();
	}
	public int GetCol()
	{
		return Dispatch.get(this,"Col").toInt();
	}
	/**
	 * RowSpan and ColSpan are only read here; the merged flag has its own accessors, GetMerged and
	 * SetMerged.
	 */
	public int GetRowSpan()
	{
		return Dispatch.get(this,"RowSpan").toInt();
	}
	public int GetColSpan()
	{
		return Dispatch.get(this,"ColSpan").toInt();
	}
	public String GetRowColStr()
	{
		return Dispatch.get(this,"RowColStr").toString();
	} 	  	
	/**
	 * RowColStr is written as one string, while GetRow and GetCol read separate int properties;
	 * nothing in Java keeps them in step.
	 */
	public boolean SetRowColStr(String strValue)
	{
		Dispatch.put(this,"RowColStr",new Variant(strValue));		
		return true;
	}
	/**
	 * Returns the Variant unconverted so the caller keeps its stored type. GetValue reads the
	 * Value property as text instead.
	 */
	public Variant GetVarValue()
	{
		return Dispatch.get(this,"VarValue");
	} 	  	
	public boolean SetVarValue(Variant varValue)
	{
		// The caller's Variant is wrapped in a new Variant before the put, whereas SetVarText
		// passes its Variant unchanged.
		Dispatch.put(this,"VarValue",new Variant(varValue));		
		return true;
	}
	public String GetText()
	{
		return Dispatch.get(this,"Text").toString();
	} 	  	
	public boolean SetText(String strValue)
	{
		Dispatch.put(this,"Text",new Variant(strValue));		
		return true;
	}
	public Variant GetVarText()
	{
		return Dispatch.get(this,"VarText");
	} 	  	
	public boolean SetVarText(Variant varValue)
	{
		// The caller's Variant object itself is handed to the put, so it goes over with whatever
		// type the caller gave it.
		Dispatch.put(this,"VarText",varValue);		
		return true;
	}
	/**
	 * Name, AliasName, AliasSetName, ETSetName and FieldName are each a plain text property, with
	 * a get and a put under its own member name and no checks in Java.
	 */
	public String GetName()
	{
		return Dispatch.get(this,"Name").toString();
	} 	  	
	public boolean SetName(String strValue)
	{
		Dispatch.put(this,"Name",new Variant(strValue));		
		return true;
	}
	   
	public String GetAliasName() 
	{
		return Dispatch.get(this,"AliasName").toString();
	} 
	public boolean SetAliasName(String strValue)
	{
		Dispatch.put(this,"AliasName",new Variant(strValue));		
		return true;
	}
	public String GetAliasSetName() 
	{
		return Dispatch.get(this,"AliasSetName").toString();
	} 
	public boolean SetAliasSetName(String strValue)
	{
		Dispatch.put(this,"AliasSetName",new Variant(strValue));		
		return true;
	}
	
	public String GetETSetName()
	{
		return Dispatch.get(this,"ETSetName").toString();
	} 	  	
	public boolean SetETSetName(String strValue)
	{
		Dispatch.put(this,"ETSetName",new Variant(strValue));		
		return true;
	}
	
	public String GetFieldName()
	{
		return Dispatch.get(this,"FieldName").toString();
	}
	public boolean SetFieldName(String strValue)
	{
		Dispatch.put(this,"FieldName",new Variant(strValue));		
		return true;
	}
	public int GetFontCharSet()
	{
		return Dispatch.get(this,"FontCharSet").toInt();
	} 	  	
	/**
	 * Any int is passed through without a range check, and GetFontCharSet reads it back with
	 * toInt.
	 */
	public boolean SetFontCharSet(int iiValue)
	{
		Dispatch.put(this,"FontCharSet",new Variant(iiValue));		
		return true;
	}
	public String GetFontName()
	{
		return Dispatch.get(this,"FontName").toString();
	} 	  	
	public boolean SetFontName(String strValue)
	{
		Dispatch.put(this,"FontName",new Variant(strValue));		
		return true;
	}
	public int GetFontSize()
	{
		return Dispatch.get(this,"FontSize").toInt();
	} 	  	
	/**
	 * Unlike GetFontSize, which reads an int, this setter sends the size as text, e.g. "12" rather
	 * than 12.
	 */
	public boolean SetFontSize(String strValue)
	{
		Dispatch.put(this,"FontSize",new Variant(strValue));		
		return true;
	}
	/**
	 * toBoolean converts the property's Variant, and the four font style flags here all use this
	 * same get and put pattern.
	 */
	public boolean GetFontBold()
	{
		return Dispatch.get(this,"FontBold").toBoolean();
	} 	  	
	public boolean SetFontBold(boolean bValue)
	{
		Dispatch.put(this,"FontBold",new Variant(bValue));		
		return true;
	}
	public boolean GetFontUnderLine()
	{
		return Dispatch.get(this,"FontUnderLine").toBoolean();
	} 	  	
	public boolean SetFontUnderLine(boolean bValue)
	{
		Dispatch.put(this,"FontUnderLine",new Variant(bValue));		
		return true;
	}
	public boolean GetFontStrikeOut()
	{
		return Dispatch.get(this,"FontStrikeOut").toBoolean();
	} 	  	
	public boolean SetFontStrikeOut(boolean bValue)
	{
		Dispatch.put(this,"FontStrikeOut",new Variant(bValue));		
		return true;
	}
	public boolean GetFontItalic()
	{
		return Dispatch.get(this,"FontItalic").toBoolean();
	} 	  	
	public boolean SetFontItalic(boolean bValue)
	{
		Dispatch.put(this,"FontItalic",new Variant(bValue));		
		return true;
	}
	/**
	 * Color getters make two round trips. The stored number is read as text and parsed, then sent
	 * back to the component for formatting. A non-numeric reading throws NumberFormatException
	 * before the second call is made.
	 */
	public String GetFontColor()
	{
		String strVar = Dispatch.get(this,"FontColor").toString();
		long longColor = Long.parseLong(strVar);
		// The parsed long is passed straight on, e.g. a reading of "255" becomes the long 255
		// before the second call formats it.
		return GetHTMLColorString(longColor);
	} 	  	
	/**
	 * The color text is converted before the put, so if the conversion throws, FontColor keeps its
	 * old value. The other color setters below follow the same order.
	 */
	public boolean SetFontColor(String strValue)
	{
		long longColor = GetOleColor(strValue);
		Dispatch.put(this,"FontColor",new Variant(longColor));		
		return true;
	}
	/**
	 * Widths are plain ints with no conversion, unlike the edge colors below, which go through the
	 * component's color methods.
	 */
	public int GetBorderTopWidth()
	{
		return Dispatch.get(this,"BorderTopWidth").toInt();
	} 	  	
	public boolean SetBorderTopWidth(int iiValue)
	{
		Dispatch.put(this,"BorderTopWidth",new Variant(iiValue));		
		return true;
	}
	public int GetBorderLeftWidth()
	{
		return Dispatch.get(this,"BorderLeftWidth").toInt();
	} 	  	
	public boolean SetBorderLeftWidth(int iiValue)
	{
		Dispatch.put(this,"BorderLeftWidth",new Variant(iiValue));		
		return true;
	}
	public int GetBorderRightWidth()
	{
		return Dispatch.get(this,"BorderRightWidth").toInt();
	} 	  	
	public boolean SetBorderRightWidth(int iiValue)
	{
		Dispatch.put(this,"BorderRightWidth",new Variant(iiValue));		
		return true;
	}
	/**
	 * Same two-call read as GetFontColor, applied to the BorderBottomColor property; the other
	 * three edge colors below repeat it under their own names.
	 */
	public String GetBorderBottomColor()
	{
		String strVar = Dispatch.get(this,"BorderBottomColor").toString();
		long longColor = Long.parseLong(strVar);
		return GetHTMLColorString(longColor);
	} 	  	
	public boolean SetBorderBottomColor(String strValue)
	{
		long longColor = GetOleColor(strValue);
		Dispatch.put(this,"BorderBottomColor",new Variant(longColor));		
		return true;
	}
	public String GetBorderTopColor()
	{
		String strVar = Dispatch.get(this,"BorderTopColor").toString();
		long longColor = Long.parseLong(strVar);
		return GetHTMLColorString(longColor);
	} 	  	
	public boolean SetBorderTopColor(String strValue)
	{
		long longColor = GetOleColor(strValue);
		Dispatch.put(this,"BorderTopColor",new Variant(longColor));		
		return true;
	}
	public String GetBorderLeftColor()
	{
		String strVar = Dispatch.get(this,"BorderLeftColor").toString();
		long longColor = Long.parseLong(strVar);
		return GetHTMLColorString(longColor);
	} 	  	
	public boolean SetBorderLeftColor(String strValue)
	{
		long longColor = GetOleColor(strValue);
		Dispatch.put(this,"BorderLeftColor",new Variant(longColor));		
		return true;
	}
	public String GetBorderRightColor()
	{
		String strVar = Dispatch.get(this,"BorderRightColor").toString();
		long longColor = Long.parseLong(strVar);
		return GetHTMLColorString(longColor);
	} 	  	
	public boolean SetBorderRightColor(String strValue)
	{
		long longColor = GetOleColor(strValue);
		Dispatch.put(this,"BorderRightColor",new Variant(longColor));		
		return true;
	}
	/**
	 * Each edge's display flag is a separate property, read and written apart from that edge's
	 * width and color.
	 */
	public boolean GetBorderLeftDisplay()
	{
		return Dispatch.get(this,"BorderLeftDisplay").toBoolean();
	} 	  	
	public boolean SetBorderLeftDisplay(boolean bValue)
	{
		Dispatch.put(this,"BorderLeftDisplay",new Variant(bValue));		
		return true;
	}
	public boolean GetBorderTopDisplay()
	{
		return Dispatch.get(this,"BorderTopDisplay").toBoolean();
	} 	  	
	public boolean SetBorderTopDisplay(boolean bValue)
	{
		Dispatch.put(this,"BorderTopDisplay",new Variant(bValue));		
		return true;
	}
	public boolean GetBorderRightDisplay()
	{
		return Dispatch.get(this,"BorderRightDisplay").toBoolean();
	} 	  	
	public boolean SetBorderRightDisplay(boolean bValue)
	{
		Dispatch.put(this,"BorderRightDisplay",new Variant(bValue));		
		return true;
	}
	public boolean GetBorderBottomDisplay()
	{
		return Dispatch.get(this,"BorderBottomDisplay").toBoolean();
	} 	  	
	public boolean SetBorderBottomDisplay(boolean bValue)
	{
		Dispatch.put(this,"BorderBottomDisplay",new Variant(bValue));		
		return true;
	}
	/**
	 * Href, Target and Title are plain text properties, sent and read unchanged; an empty string
	 * is sent as it is.
	 */
	public String GetHref()
	{
		return Dispatch.get(this,"Href").toString();
	} 	  	
	public boolean SetHref(String strValue)
	{
		Dispatch.put(this,"Href",new Variant(strValue));		
		return true;
	}
	public String GetTarget()
	{
		return Dispatch.get(this,"Target").toString();
	} 	  	
	public boolean SetTarget(String strValue)
	{
		Dispatch.put(this,"Target",new Variant(strValue));		
		return true;
	}
	public String GetTitle()
	{
		return Dispatch.get(this,"Title").toString();
	} 	  	
	public boolean SetTitle(String strValue)
	{
		Dispatch.put(this,"Title",new Variant(strValue));		
		return true;
	}
	/**
	 * Type holds a numeric code and TypeString a text form; they are read and written as separate
	 * properties with no conversion in Java.
	 */
	public int GetType()
	{
		return Dispatch.get(this,"Type").toInt();
	} 	  	
	public boolean SetType(int iiValue)
	{
		Dispatch.put(this,"Type",new Variant(iiValue));		
		return true;
	}
	public String GetTypeString()
	{
		return Dispatch.get(this,"TypeString").toString();
	} 	  	
	public boolean SetTypeString(String strValue)
	{
		Dispatch.put(this,"TypeString",new Variant(strValue));		
		return true;
	}
	/**
	 * BgColor and BkColor are distinct property names, each with its own getter and setter, and
	 * the class does not convert between them.
	 */
	public String GetBgColor()
	{
		String strVar = Dispatch.get(this,"BgColor").toString();
		long longColor = Long.parseLong(strVar);
		return GetHTMLColorString(longColor);
	} 	  	
	public boolean SetBgColor(String strValue)
	{
		long longColor = GetOleColor(strValue);
		Dispatch.put(this,"BgColor",new Variant(longColor));		
		return true;
	}
	public String GetTextColor()
	{
		String strVar = Dispatch.get(this,"TextColor").toString();
		long longColor = Long.parseLong(strVar);
		return GetHTMLColorString(longColor);
	} 	  	
	public boolean SetTextColor(String strValue)
	{
		long longColor = GetOleColor(strValue);
		Dispatch.put(this,"TextColor",new Variant(longColor));		
		return true;
	}
	public String GetBkColor()
	{
		String strVar = Dispatch.get(this,"BkColor").toString();
		long longColor = Long.parseLong(strVar);
		return GetHTMLColorString(longColor);
	} 	  	
	public boolean SetBkColor(String strValue)
	{
		long longColor = GetOleColor(strValue);
		Dispatch.put(this,"BkColor",new Variant(longColor));		
		return true;
	}
	/**
	 * Returns a boxed Boolean while SetReadOnly takes a primitive boolean; GetFixed mixes the two
	 * types in the same way.
	 */
	public Boolean GetReadOnly()
	{
		return Dispatch.get(this,"ReadOnly").toBoolean();
	}
	public boolean SetReadOnly(boolean bValue)
	{
		Dispatch.put(this,"ReadOnly",new Variant(bValue));		
		return true;
	}
	
	public Boolean GetFixed()
	{
		return Dispatch.get(this, "Fixed").toBoolean();
	} 	  	
	public boolean SetFixed(boolean bValue)
	{
		Dispatch.put(this,"Fixed",new Variant(bValue));		
		return true;
	}
	/**
	 * Style and Class are both text sent unchanged, and Java does not check their content.
	 */
	public String GetStyle()
	{
		return Dispatch.get(this, "Style").toString();
	} 	  	
	public boolean SetStyle(String strValue)
	{
		Dispatch.put(this,"Style",new Variant(strValue));		
		return true;
	}
	public Boolean GetCheckboxChecked()
	{
		return Dispatch.get(this,"CheckboxChecked").toBoolean();
	} 	  	
	/**
	 * Takes a boxed Boolean, unlike SetReadOnly and SetFixed; SetEditBorder, SetHidden and
	 * SetMerged do the same.
	 */
	public boolean SetCheckboxChecked(Boolean bValue)
	{
		Dispatch.put(this,"CheckboxChecked",new Variant(bValue));		
		return true;
	}
	public Boolean GetEditBorder()
	{
		return Dispatch.get(this,"EditBorder").toBoolean();
	} 	  	
	public boolean SetEditBorder(Boolean bValue)
	{
		Dispatch.put(this,"EditBorder",new Variant(bValue));		
		return true;
	} 	 
	public Boolean GetHidden()
	{
		return Dispatch.get(this,"Hidden").toBoolean();
	} 	  	
	public boolean SetHidden(Boolean bValue)
	{
		Dispatch.put(this,"Hidden",new Variant(bValue));		
		return true;
	}	
	public Boolean GetMerged()
	{
		return Dispatch.get(this,"Merged").toBoolean();
	} 	  	
	public boolean SetMerged(Boolean bValue)
	{
		Dispatch.put(this,"Merged",new Variant(bValue));		
		return true;
	}
	public String GetClass()
	{
		return Dispatch.get(this,"Class").toString();
	} 	  	
	public boolean SetClass(String strValue)
	{
		Dispatch.put(this,"Class",new Variant(strValue));		
		return true;
	}
	/**
	 * Formula is read and written as raw text; nothing in Java parses or evaluates it.
	 */
	public String GetFormula()
	{
		return Dispatch.get(this,"Formula").toString();
	} 	  	
	public boolean SetFormula(String strValue)
	{
		Dispatch.put(this,"Formula",new Variant(strValue));		
		return true;
	}
	
	/**
	 * Tag and Tag2 use separate property names, each read and written as plain text.
	 */
	public String GetTag()
	{
		return Dispatch.get(this,"Tag").toString();
	} 	  	
	public boolean SetTag(String strValue)
	{
		Dispatch.put(this,"Tag",new Variant(strValue));		
		return true;
	}
	public String GetTag2()
	{
		return Dispatch.get(this,"Tag2").toString();
	} 	  	
	public boolean SetTag2(String strValue)
	{
		Dispatch.put(this,"Tag2",new Variant(strValue));		
		return true;
	}
	/**
	 * Align and Valign are raw int codes sent and read unchanged, with no mapping or range check
	 * in Java.
	 */
	public int GetAlign()
	{
		return Dispatch.get(this,"Align").toInt();
	} 	  	
	public boolean SetAlign(int iiValue)
	{
		Dispatch.put(this,"Align",new Variant(iiValue));		
		return true;
	}
	public int GetValign()
	{
		return Dispatch.get(this,"Valign").toInt();
	} 	  	
	public boolean SetValign(int iiValue)
	{
		Dispatch.put(this,"Valign",new Variant(iiValue));		
		return true;
	}
	/**
	 * The script text is a property here; running it happens only through the separate RunScript
	 * call.
	 */
	public String GetScript()
	{
		return Dispatch.get(this,"Script").toString();
	} 	  	
	public boolean SetScript(String strValue)
	{
		Dispatch.put(this,"Script",new Variant(strValue));		
		return true;
	}
	/**
	 * Returns null only when the call yields no Variant at all. Otherwise the new Combobox takes
	 * over the returned pointer, as its constructor shows.
	 */
	public Combobox GetCombobox()
	{
		// GetCombobox is a method call with no arguments rather than a property read, so each call
		// goes back to the component.
		Variant obj = Dispatch.call(this,"GetCombobox");
		if( obj == null)
		{
			return null;
		}
		else
		{
			return new Combobox(obj.toDispatch());
		}
	}
	
	/**
	 * Unlike the property setters, this result comes from the component, so false here carries
	 * information.
	 */
	public boolean LoadImage(String strImagePath)
	{
		return Dispatch.call(this,"LoadImage",new Variant( strImagePath)).toBoolean();
	}
	/**
	 * Same as LoadImage, but the image arrives as Base64 text instead of a file path.
	 */
	public boolean LoadImageBase64(String strImageData)
	{
		return Dispatch.call(this,"LoadImageBase64",new Variant( strImageData)).toBoolean();
	}
	/**
	 * The boolean is whatever the component reports for the run.
	 */
	public boolean RunScript()
	{
		return Dispatch.call(this,"RunScript").toBoolean();
	}
	
	/**
	 * Scripts are stored per event name. GetEventScript reads back whatever was stored under the
	 * same name.
	 */
	public boolean SetEventScript(String strEventName, String strEventScript)
	{
		// Name and script go over as two Variants in that order, and the result is the component's
		// boolean, not the fixed true the property setters return.
		return Dispatch.call(this,"SetEventScript",new Variant( strEventName),new Variant( strEventScript)).toBoolean();
	}
	public String GetEventScript(String strEventName)
	{
		// Dispatch.call is used rather than Dispatch.get because the event name must be passed as
		// an argument, and the reply is read as text with toString.
		return Dispatch.call(this,"GetEventScript",new Variant( strEventName)).toString();
	}
	
	
}
