package ooRptServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the grid component's alias set, AliasSet1: its aliases are the document's cells whose
 * AliasName is set, in grid order.
 */
public class ooAliasSet extends ooObject {
	private final ooReport m_doc;
	final Map<String, String> m_mapBindFields = new HashMap<>();
	final Map<String, String> m_mapAttrs = new HashMap<>();

	ooAliasSet( ooReport doc ) {
		m_doc = doc;
	}

	List<ooCell> Aliases() {
		List<ooCell> listAliases = new ArrayList<>();
		for( List<ooCell> listRow : m_doc.m_listRows ) {
			for( ooCell cell : listRow ) {
				if( !cell.Text( "AliasName" ).equals( "" ) ) { listAliases.add( cell ); }
			}
		}
		return listAliases;
	}

	public ooCell GetAliasCell( String strAliasName ) {
		for( ooCell cell : Aliases() ) {
			if( cell.Text( "AliasName" ).equals( strAliasName ) ) { return cell; }
		}
		return null;
	}

	public boolean SetAliasValue( String strAliasName, String strValue ) {
		ooCell cell = GetAliasCell( strAliasName );
		if( cell == null ) { return false; }
		cell.SetData( strValue );
		return true;
	}

	public String GetAliasValue( String strAliasName ) {
		ooCell cell = GetAliasCell( strAliasName );
		return ( cell == null ) ? "" : cell.Text( "Value" );
	}

	public boolean SetAliasAttr( String strAliasName, String strAttribute ) {
		if( GetAliasCell( strAliasName ) == null ) { return false; }
		m_mapAttrs.put( strAliasName, strAttribute );
		return true;
	}

	public int GetAliasCount() {
		return Aliases().size();
	}

	public int GetVAliasCount() {
		int iiCount = 0;
		for( ooCell cell : Aliases() ) {
			if( !cell.Text( "Value" ).equals( "" ) ) { iiCount ++; }
		}
		return iiCount;
	}

	public String GetAliasName( int index ) {
		List<ooCell> listAliases = Aliases();
		return ( index >= 0 && index < listAliases.size() ) ? listAliases.get( index ).Text( "AliasName" ) : "";
	}

	public ooCombobox GetCombobox( String strAliasName ) {
		ooCell cell = GetAliasCell( strAliasName );
		return ( cell == null ) ? null : cell.GetCombobox();
	}

	public boolean LoadImage( String strAliasName, String strImagePath ) {
		ooCell cell = GetAliasCell( strAliasName );
		return cell != null && cell.LoadImage( strImagePath );
	}

	public boolean LoadImageBase64( String strAliasName, String strImageData ) {
		ooCell cell = GetAliasCell( strAliasName );
		return cell != null && cell.LoadImageBase64( strImageData );
	}

	public boolean RenameAlias( String strOldAliasName, String strNewAliasName ) {
		ooCell cell = GetAliasCell( strOldAliasName );
		if( cell == null ) { return false; }
		cell.PutProperty( "AliasName", strNewAliasName );
		ooReport.Rename( m_mapBindFields, strOldAliasName, strNewAliasName );
		ooReport.Rename( m_mapAttrs, strOldAliasName, strNewAliasName );
		return true;
	}

	public String GetBindField( String strAliasName ) {
		return m_mapBindFields.getOrDefault( strAliasName, "" );
	}

	public boolean SetBindField( String strAliasName, String strBindFldName ) {
		if( GetAliasCell( strAliasName ) == null ) { return false; }
		ooReport.Bind( m_mapBindFields, strAliasName, strBindFldName );
		return true;
	}
}
