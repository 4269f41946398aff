package ooRptServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the grid component's combobox: a list of items, each with text, value and data, a
 * selection, and a script for each event.
 */
public class ooCombobox extends ooObject {
	private final List<String[]> m_listItems = new ArrayList<>();
	private final List<Object> m_listData = new ArrayList<>();
	private final Map<String, String> m_mapEvents = new HashMap<>();
	private int m_iiCurSel = -1;

	private boolean InRange( int index ) {
		return index >= 0 && index < m_listItems.size();
	}

	public int AppendItem( String strText, String strValue ) {
		m_listItems.add( new String[] { strText, strValue } );
		m_listData.add( "" );
		return m_listItems.size() - 1;
	}

	public int GetItemCount() {
		return m_listItems.size();
	}

	// iiPart 0 为文本，1 为值
	private String GetPart( int index, int iiPart ) {
		return InRange( index ) ? m_listItems.get( index )[iiPart] : "";
	}

	private boolean SetPart( int index, int iiPart, String strPart ) {
		if( !InRange( index ) ) { return false; }
		m_listItems.get( index )[iiPart] = strPart;
		return true;
	}

	public String GetItemText( int index ) {
		return GetPart( index, 0 );
	}

	public boolean SetItemText( int index, String strText ) {
		return SetPart( index, 0, strText );
	}

	public String GetItemValue( int index ) {
		return GetPart( index, 1 );
	}

	public boolean SetItemValue( int index, String strValue ) {
		return SetPart( index, 1, strValue );
	}

	public Object GetItemData( int index ) {
		return InRange( index ) ? m_listData.get( index ) : "";
	}

	public boolean SetItemData( int index, Object value ) {
		if( !InRange( index ) ) { return false; }
		m_listData.set( index, value );
		return true;
	}

	public boolean DeleteItem( int index ) {
		if( !InRange( index ) ) { return false; }
		m_listItems.remove( index );
		m_listData.remove( index );
		if( m_iiCurSel == index ) { m_iiCurSel = -1; }
		else if( m_iiCurSel > index ) { m_iiCurSel --; }
		return true;
	}

	public boolean ResetContent() {
		m_listItems.clear();
		m_listData.clear();
		m_iiCurSel = -1;
		return true;
	}

	public boolean RemoveAll() {
		return ResetContent();
	}

	public int SetCurSel( int index ) {
		m_iiCurSel = InRange( index ) ? index : -1;
		return m_iiCurSel;
	}

	public int GetCurSel() {
		return m_iiCurSel;
	}

	private int Select( int iiPart, String strFind ) {
		for( int ii = 0; ii < m_listItems.size(); ii ++ ) {
			if( m_listItems.get( ii )[iiPart].equals( strFind ) ) {
				return SetCurSel( ii );
			}
		}
		return -1;
	}

	public int SelectText( String strText ) {
		return Select( 0, strText );
	}

	public int SelectValue( String strValue ) {
		return Select( 1, strValue );
	}

	public boolean SetEvent( String strEventName, String strEventScript ) {
		m_mapEvents.put( strEventName, strEventScript );
		return true;
	}

	public String GetEventScript( String strEventName ) {
		return m_mapEvents.getOrDefault( strEventName, "" );
	}
}
