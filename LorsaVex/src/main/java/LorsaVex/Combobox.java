/*
 * Wraps a COM automation object for a combo box: each method passes a method name and its
 * arguments, boxed in Variant, through Dispatch.call on this object's handle, then converts the
 * returned Variant to int, boolean or String. The handle comes from another Dispatch, which the
 * constructor empties, so the wrapper must be built from a Dispatch that already holds the control
 * before any call is made.
 */
package LorsaVex;

public class Combobox  extends Dispatch{
	public Combobox(Dispatch disp)
	{
		// Takes over the handle and then zeroes it in the source, so the passed Dispatch is left
		// with a zero handle and only this wrapper refers to the control.
		m_pDispatch = disp.m_pDispatch;
		disp.m_pDispatch = 0;
	}
	
	public int GetItemCount() 
	{
		return Dispatch.call(this,"GetItemCount").toInt();
	}
	public int GetCurSel()
	{
		return Dispatch.call(this,"GetCurSel").toInt();
	}
	public int SetCurSel(int index)
	{
		return Dispatch.call(this,"SetCurSel",new Variant(index)).toInt();
	}
	public boolean SetItemValue(int index, String strValue)
	{
		return Dispatch.call(this,"SetItemValue",new Variant(index),new Variant(strValue)).toBoolean();
	}
	
	public boolean SetItemText(int index, String strText)
	{
		return Dispatch.call(this,"SetItemText",new Variant(index),new Variant(strText)).toBoolean();
	}
	
	public int AppendItem(String strText, String strValue)
	{
		return Dispatch.call(this,"AppendItem",new Variant(strText),new Variant(strValue)).toInt();
	}
	
	public boolean DeleteItem(int index)
	{
		return Dispatch.call(this,"DeleteItem",new Variant(index)).toBoolean();
	}
	
	public boolean ResetContent()
	{
		return Dispatch.call(this,"ResetContent").toBoolean();
	}
	public boolean RemoveAll()
	{
		return Dispatch.call(this,"RemoveAll").toBoolean();
	}
	
	public int  SelectText(String strText)
	{
		return Dispatch.call(this,"SelectText",new Variant(strText)).toInt();
	}
	public int  SelectValue(String strValue)
	{
		return Dispatch.call(this,"SelectValue",new Variant(strValue)).toInt();
	}
	public boolean  SetItemData(int index, Variant varValue)
	{
		// The caller's Variant is passed as is, not wrapped again, so whatever type it holds
		// reaches the control unchanged.
		return Dispatch.call(this,"SetItemData",new Variant(index) ,varValue).toBoolean();
	}
	public Variant  GetItemData(int index)
	{
		// Unlike the other getters this returns the raw Variant, leaving the conversion to the
		// caller.
		return Dispatch.call(this,"GetItemData",new Variant(index));
	}
	public String GetItemText(int index)
	{
		return Dispatch.call(this,"GetItemText",new Variant(index)).toString();
	}
	public String GetItemValue(int index)
	{
		return Dispatch.call(this,"GetItemValue",new Variant(index)).toString();
	}
	public boolean SetEvent(String strEventName, String strEventScript)
	{
		return Dispatch.call(this,"SetEvent",new Variant(strEventName),new Variant(strEventScript)).toBoolean();
	}
	public String GetEventScript(String strEventName)
	{
		return Dispatch.call(this,"GetEventScript",new Variant(strEventName)).toString();
	}
}
