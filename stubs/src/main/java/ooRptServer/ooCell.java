package ooRptServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;

/**
 * Stand-in for the grid component's cell: keeps every property it is given. Row and Col give its
 * place; colours are OLE colours, black for text and borders and white for backgrounds until set.
 */
public class ooCell extends ooObject {
	static final Map<String, Object> m_mapDefaults = Map.of( "RowSpan", 1, "ColSpan", 1,
			"FontColor", 0, "TextColor", 0, "BorderTopColor", 0, "BorderLeftColor", 0, "BorderRightColor", 0,
			"BorderBottomColor", 0, "BgColor", 0xFFFFFF, "BkColor", 0xFFFFFF );
	int m_iiRow;
	int m_iiCol;
	private ooCombobox m_combobox;

	@Override
	public Object GetProperty( String strName ) {
		if( strName.equals( "Row" ) ) { return m_iiRow; }
		if( strName.equals( "Col" ) ) { return m_iiCol; }
		Object value = m_mapProperties.get( strName );
		return ( value != null ) ? value : m_mapDefaults.getOrDefault( strName, "" );
	}

	// 复制单元格的格式与绑定信息，不含数据
	ooCell CopyTemplate() {
		ooCell cell = new ooCell();
		cell.m_mapProperties.putAll( m_mapProperties );
		cell.m_mapProperties.remove( "Value" );
		cell.m_mapProperties.remove( "Text" );
		cell.m_mapProperties.remove( "Image" );
		cell.m_iiCol = m_iiCol;
		return cell;
	}

	void SetData( String strValue ) {
		PutProperty( "Value", strValue );
		PutProperty( "Text", strValue );
	}

	static String HtmlColor( int iiColor ) {
		return String.format( "#%02X%02X%02X", iiColor & 0xFF, ( iiColor >> 8 ) & 0xFF, ( iiColor >> 16 ) & 0xFF );
	}

	static int OleColor( String strHtmlColor ) {
		int iiRgb = Integer.parseInt( strHtmlColor.trim().substring( 1 ), 16 );
		return ( ( iiRgb & 0xFF ) << 16 ) | ( iiRgb & 0xFF00 ) | ( ( iiRgb >> 16 ) & 0xFF );
	}

	public String GetHTMLColorString( int iiColor ) {
		return HtmlColor( iiColor );
	}

	public int GetOleColor( String strHtmlColor ) {
		return OleColor( strHtmlColor );
	}

	public boolean LoadImage( String strImagePath ) {
		try {
			PutProperty( "Image", Base64.getEncoder().encodeToString( Files.readAllBytes( Paths.get( strImagePath ) ) ) );
			return true;
		}
		catch( Exception erro ) {
			return false;
		}
	}

	public boolean LoadImageBase64( String strImageData ) {
		try {
			PutProperty( "Image", Base64.getEncoder().encodeToString( Base64.getDecoder().decode( strImageData ) ) );
			return true;
		}
		catch( IllegalArgumentException erro ) {
			return false;
		}
	}

	public boolean SetEventScript( String strEventName, String strEventScript ) {
		PutProperty( "Event." + strEventName, strEventScript );
		return true;
	}

	public String GetEventScript( String strEventName ) {
		return Text( "Event." + strEventName );
	}

	// 替身不运行脚本：有脚本即为 true
	public boolean RunScript() {
		return !Text( "Script" ).equals( "" );
	}

	public ooCombobox GetCombobox() {
		if( m_combobox == null ) {
			m_combobox = new ooCombobox();
		}
		return m_combobox;
	}
}
