/*
 * Wraps a dispatch handle to a set of named aliases and forwards each call by name, with its
 * arguments packed as Variants, then converts the returned Variant to a Java type. DataBind copies
 * the current row of a JDBC ResultSet into alias values. Because it reads only the current row,
 * the caller must already have moved the cursor onto a row. Failures inside DataBind are recorded
 * in m_strLastError instead of being thrown.
 */
package LorsaVex;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public  class AliasSet extends Dispatch {
	/**
	 * Set only when DataBind fails and never cleared on success, so it can hold an older message.
	 */
	protected String m_strLastError;

	/**
	 * Takes over the handle and leaves 0 in the source object, so only this wrapper holds it.
	 */
	public AliasSet ( Dispatch disp )
	{ 
		m_pDispatch = disp.m_pDispatch; 
		disp.m_pDispatch = 0; 
	}

	public boolean SetAliasValue( String strAliasName, String strValue ) {
		return Dispatch.call( this, "SetAliasValue"
				, new Variant( strAliasName )
				, new Variant( strValue )
			).toBoolean( );
	}

	public String GetAliasValue( String strAliasName ) {
		return Dispatch.call( this, "GetAliasValue",new Variant( strAliasName ) ).toString( );
	}

	public Cell GetAliasCell( String strAliasName ) {
		Variant obj = Dispatch.call( this, "GetAliasCell",new Variant( strAliasName ) );
		// A null result yields null instead of a Cell wrapping an empty handle.
		if( obj == null ) return null;
		return new Cell( obj.toDispatch() );
	}

	public boolean SetAliasAttr( String strAliasName, String strAttribute ) {
		return Dispatch.call( this, "SetAliasAttr"
				, new Variant( strAliasName )
				, new Variant( strAttribute )
			).toBoolean( );
	}

	public int GetAliasCount() {
		return Dispatch.call( this, "GetAliasCount" ).toInt( );
	}

	public int GetVAliasCount() {
		return Dispatch.call( this, "GetVAliasCount" ).toInt( );
	}

	public String GetAliasName( int index ) {
		return Dispatch.call( this, "GetAliasName",new Variant( index ) ).toString( );
	}

	public Combobox GetCombobox( String strName ) {
		return new Combobox( Dispatch.call( this, "GetCombobox",new Variant( strName ) ).toDispatch() );
	}

	public boolean LoadImage( String strAliasName, String strImagePath ) {
		return Dispatch.call( this, "LoadImage"
				, new Variant( strAliasName )
				, new Variant( strImagePath )
			).toBoolean( );
	}

	public boolean LoadImageBase64( String strAliasName, String strImageData ) {
		return Dispatch.call( this, "LoadImageBase64"
				, new Variant( strAliasName )
				, new Variant( strImageData )
			).toBoolean( );
	}

	public boolean RenameAlias( String strOldAliasName, String strNewAliasName ) {
		return Dispatch.call( this, "RenameAlias"
				, new Variant( strOldAliasName )
				, new Variant( strNewAliasName )
			).toBoolean( );
	}

	public String GetBindField( String strAliasName ) {
		return Dispatch.call( this, "GetBindField",new Variant( strAliasName ) ).toString( );
	}

	public boolean SetBindField( String strAliasName, String strBindFldName ) {
		return Dispatch.call( this, "SetBindField"
				, new Variant( strAliasName )
				, new Variant( strBindFldName )
			).toBoolean( );
	}

	// 有绑定字段时按绑定字段取值；没有任何绑定字段时按结果集的列名匹配表单域
	public boolean DataBind( ResultSet RsList ) {
		if( RsList == null ) { return false; }
		// First pass counts aliases with a non-empty bind field, and that count chooses the mode.
		// For example, three aliases with only one bound to "NAME" gives a count of 1, so only
		// that alias is set, from column NAME, and the other two are left unchanged.
		int iiBindCount = 0;
		for( int ii = 0; ii < this.GetAliasCount(); ii++ ) {
			String strAliasName = this.GetAliasName( ii );
			String strBindFldName = this.GetBindField( strAliasName );
			if( "".equals( strBindFldName ) ) { continue; }
			iiBindCount ++;
		}
		try {
			if( iiBindCount > 0 ) {
				for( int ii = 0; ii < this.GetAliasCount(); ii++ ) {
					String strAliasName = this.GetAliasName( ii );
					String strBindFldName = this.GetBindField( strAliasName );
					if( strBindFldName == null ) { continue; }
					if( "".equals( strBindFldName ) ) { continue; }
					// A missing column throws for this alias only; skipping it lets the remaining
					// aliases still bind.
					try {
						String strValue = RsList.getString( strBindFldName );
						this.SetAliasValue( strAliasName, strValue );
					}
					catch( SQLException erro ) {
						continue;
					}
				}
			}
			else {
				// With no bindings, each column from 1 to the column count sets the alias named
				// like that column.
				ResultSetMetaData RsMetaData = RsList.getMetaData();
				String strValue = "";
				String strAliasName = "";
				for( int ii = 1; ii <= RsMetaData.getColumnCount(); ii++ ) {
					strAliasName = RsMetaData.getColumnName( ii );
					strValue = RsList.getString( ii );
					this.SetAliasValue( strAliasName, strValue );
				}
			}
		}
		catch( Exception erro ) {
			// Values already set before the failure stay set even though false is returned.
			m_strLastError = erro.getMessage(); 
			return false;
		}

		return true;
	}
}
