package ooRptServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the grid component's document, "ooRptServer.ooReport": a grid of rows by columns of
 * cells, numbered from 1, with the ETSets, the alias set and the comboboxes on it. Title, FileName,
 * TableId, BgColorString, CursorURL and ReadOnly are its properties. SaveAs writes it as a
 * java.util.Properties file (Rows, Cols, Row.r.Height, Col.c.Width, Doc.name and Cell.r.c.name
 * keys), which OpenDoc reads.
 */
public class ooReport extends ooObject {
	static final int DEFAULT_ROW_HEIGHT = 20;
	static final int DEFAULT_COL_WIDTH = 72;
	final List<List<ooCell>> m_listRows = new ArrayList<>();
	final List<Integer> m_listRowHeights = new ArrayList<>();
	final List<Integer> m_listColWidths = new ArrayList<>();
	final Map<String, ooETSet> m_mapETSets = new LinkedHashMap<>();
	private final Map<String, ooCombobox> m_mapComboboxes = new HashMap<>();
	private final ooAliasSet m_aliasSet = new ooAliasSet( this );

	static void Rename( Map<String, String> mapValues, String strOldName, String strNewName ) {
		String strValue = mapValues.remove( strOldName );
		if( strValue != null ) { mapValues.put( strNewName, strValue ); }
	}

	// 绑定字段为空即解除绑定
	static void Bind( Map<String, String> mapBindFields, String strName, String strBindFldName ) {
		if( strBindFldName == null || strBindFldName.equals( "" ) ) { mapBindFields.remove( strName ); }
		else { mapBindFields.put( strName, strBindFldName ); }
	}

	void Renumber() {
		for( int iiRow = 0; iiRow < m_listRows.size(); iiRow ++ ) {
			for( int iiCol = 0; iiCol < m_listRows.get( iiRow ).size(); iiCol ++ ) {
				m_listRows.get( iiRow ).get( iiCol ).m_iiRow = iiRow + 1;
				m_listRows.get( iiRow ).get( iiCol ).m_iiCol = iiCol + 1;
			}
		}
	}

	// 插入后，其下各 ETSet（除 owner 外）的起始行随之下移
	void InsertRow( int iiRow, List<ooCell> listRow, ooETSet owner ) {
		m_listRows.add( iiRow - 1, listRow );
		m_listRowHeights.add( iiRow - 1, DEFAULT_ROW_HEIGHT );
		for( ooETSet etset : m_mapETSets.values() ) {
			if( etset != owner && etset.m_iiStartRow >= iiRow ) { etset.m_iiStartRow ++; }
		}
		Renumber();
	}

	void RemoveRow( int iiRow ) {
		m_listRows.remove( iiRow - 1 );
		m_listRowHeights.remove( iiRow - 1 );
		for( ooETSet etset : m_mapETSets.values() ) {
			if( etset.m_iiStartRow > iiRow ) { etset.m_iiStartRow --; }
		}
		Renumber();
	}

	List<ooETSet> ETSets() {
		for( List<ooCell> listRow : m_listRows ) {
			for( ooCell cell : listRow ) {
				String strName = cell.Text( "ETSetName" );
				if( !strName.equals( "" ) && !m_mapETSets.containsKey( strName ) ) {
					m_mapETSets.put( strName, new ooETSet( this, strName ) );
				}
			}
		}
		return new ArrayList<>( m_mapETSets.values() );
	}

	public boolean CreateTable( int nRows, int nCols ) {
		RemoveAll();
		for( int iiCol = 0; iiCol < nCols; iiCol ++ ) {
			m_listColWidths.add( DEFAULT_COL_WIDTH );
		}
		for( int iiRow = 1; iiRow <= nRows; iiRow ++ ) {
			List<ooCell> listRow = new ArrayList<>();
			for( int iiCol = 0; iiCol < nCols; iiCol ++ ) {
				listRow.add( new ooCell() );
			}
			InsertRow( iiRow, listRow, null );
		}
		return true;
	}

	public boolean RemoveAll() {
		m_listRows.clear();
		m_listRowHeights.clear();
		m_listColWidths.clear();
		m_mapETSets.clear();
		m_mapComboboxes.clear();
		m_mapProperties.clear();
		m_aliasSet.m_mapBindFields.clear();
		m_aliasSet.m_mapAttrs.clear();
		return true;
	}

	public int GetRowCount() {
		return m_listRows.size();
	}

	public int GetColCount() {
		return m_listColWidths.size();
	}

	public int GetRowHeight( int nRow ) {
		return ( nRow >= 1 && nRow <= m_listRowHeights.size() ) ? m_listRowHeights.get( nRow - 1 ) : 0;
	}

	public int GetColWidth( int nCol ) {
		return ( nCol >= 1 && nCol <= m_listColWidths.size() ) ? m_listColWidths.get( nCol - 1 ) : 0;
	}

	public ooCell GetCell( int iiRow, int iiCol ) {
		if( iiRow < 1 || iiRow > GetRowCount() || iiCol < 1 || iiCol > GetColCount() ) { return null; }
		return m_listRows.get( iiRow - 1 ).get( iiCol - 1 );
	}

	public boolean IsAutoRowHeight() {
		for( ooETSet etset : ETSets() ) {
			if( etset.IsAutoRowHeight() ) { return true; }
		}
		return false;
	}

	public boolean OpenDoc( String strFilepath ) {
		Properties doc = new Properties();
		try( InputStream in = strFilepath.matches( "(?i)https?://.*" ) ? new URL( strFilepath ).openStream() : new FileInputStream( strFilepath ) ) {
			doc.load( new InputStreamReader( in, StandardCharsets.UTF_8 ) );
			int nRows = Integer.parseInt( doc.getProperty( "Rows" ) );
			int nCols = Integer.parseInt( doc.getProperty( "Cols" ) );
			CreateTable( nRows, nCols );
			for( String strKey : doc.stringPropertyNames() ) {
				String[] arrKey = strKey.split( "\\.", 4 );
				String strValue = doc.getProperty( strKey );
				if( arrKey[0].equals( "Doc" ) ) { PutProperty( arrKey[1], strValue ); }
				else if( arrKey[0].equals( "Row" ) ) { m_listRowHeights.set( Integer.parseInt( arrKey[1] ) - 1, Integer.valueOf( strValue ) ); }
				else if( arrKey[0].equals( "Col" ) ) { m_listColWidths.set( Integer.parseInt( arrKey[1] ) - 1, Integer.valueOf( strValue ) ); }
				else if( arrKey[0].equals( "Cell" ) ) {
					GetCell( Integer.parseInt( arrKey[1] ), Integer.parseInt( arrKey[2] ) ).PutProperty( arrKey[3], strValue );
				}
			}
		}
		catch( Exception erro ) {
			return false;
		}
		PutProperty( "FileName", strFilepath );
		return true;
	}

	public boolean SaveAs( String strFileName ) {
		Properties doc = new Properties();
		doc.setProperty( "Rows", Integer.toString( GetRowCount() ) );
		doc.setProperty( "Cols", Integer.toString( GetColCount() ) );
		m_mapProperties.forEach( ( strName, value ) -> doc.setProperty( "Doc." + strName, value.toString() ) );
		for( int iiRow = 1; iiRow <= GetRowCount(); iiRow ++ ) {
			doc.setProperty( "Row." + iiRow + ".Height", Integer.toString( GetRowHeight( iiRow ) ) );
			for( ooCell cell : m_listRows.get( iiRow - 1 ) ) {
				cell.m_mapProperties.forEach( ( strName, value ) ->
						doc.setProperty( "Cell." + cell.m_iiRow + "." + cell.m_iiCol + "." + strName, value.toString() ) );
			}
		}
		for( int iiCol = 1; iiCol <= GetColCount(); iiCol ++ ) {
			doc.setProperty( "Col." + iiCol + ".Width", Integer.toString( GetColWidth( iiCol ) ) );
		}
		try( Writer out = Files.newBufferedWriter( Paths.get( strFileName ), StandardCharsets.UTF_8 ) ) {
			doc.store( out, "grid document" );
			return true;
		}
		catch( Exception erro ) {
			return false;
		}
	}

	public boolean SaveData( String strFileName ) {
		StringBuilder xml = new StringBuilder( "<?xml version='1.0' encoding='UTF-8'?><EtCell><AliasData name='AliasSet1'>" );
		for( ooCell cell : m_aliasSet.Aliases() ) {
			String strAlias = cell.Text( "AliasName" );
			xml.append( "<" + strAlias + "><![CDATA[" + cell.Text( "Value" ) + "]]></" + strAlias + ">" );
		}
		xml.append( "</AliasData>" );
		for( ooETSet etset : ETSets() ) {
			xml.append( etset.GetData() );
		}
		try {
			Files.writeString( Paths.get( strFileName ), xml.append( "</EtCell>" ), StandardCharsets.UTF_8 );
			return true;
		}
		catch( Exception erro ) {
			return false;
		}
	}

	private static List<Element> Children( Element parent ) {
		List<Element> listChildren = new ArrayList<>();
		for( Node node = parent.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element ) { listChildren.add( (Element) node ); }
		}
		return listChildren;
	}

	public boolean ImportXML( String strXml ) {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new InputSource( new StringReader( strXml ) ) ).getDocumentElement();
		}
		catch( Exception erro ) {
			return false;
		}
		for( Element part : Children( root ) ) {
			if( part.getTagName().equals( "AliasData" ) ) {
				for( Element alias : Children( part ) ) {
					m_aliasSet.SetAliasValue( alias.getTagName(), alias.getTextContent() );
				}
			}
			ooETSet etset = part.getTagName().equals( "RowData" ) ? GetETSet( part.getAttribute( "name" ) ) : null;
			if( etset == null ) { continue; }
			etset.m_listImported = new ArrayList<>();
			for( Element row : Children( part ) ) {
				Map<String, String> mapRow = new LinkedHashMap<>();
				for( Element column : Children( row ) ) {
					mapRow.put( column.getTagName(), column.getTextContent() );
				}
				etset.m_listImported.add( mapRow );
			}
			etset.FillByName();
		}
		return true;
	}

	public boolean ImportXmlBase64( String strDatabase64 ) {
		try {
			return ImportXML( DecodeBase64( strDatabase64 ) );
		}
		catch( IllegalArgumentException erro ) {
			return false;
		}
	}

	public String EncodeBase64( String strEncodeString ) {
		return Base64.getEncoder().encodeToString( strEncodeString.getBytes( StandardCharsets.UTF_8 ) );
	}

	public String DecodeBase64( String strDecodeString ) {
		return new String( Base64.getDecoder().decode( strDecodeString ), StandardCharsets.UTF_8 );
	}

	private static String Escape( String strText ) {
		return strText.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}

	private String Table() {
		StringBuilder html = new StringBuilder( "<table id=\"" + Escape( Text( "TableId" ) ) + "\" bgcolor=\""
				+ Escape( Text( "BgColorString" ) ) + "\" style=\"" + Escape( Text( "TableStyle" ) ) + "\">\r\n" );
		for( List<ooCell> listRow : m_listRows ) {
			html.append( "<tr>" );
			for( ooCell cell : listRow ) {
				html.append( "<td>" + Escape( cell.Text( "Text" ) ) );
				if( !cell.Text( "Image" ).equals( "" ) ) { html.append( "<img src=\"data:image;base64," + cell.Text( "Image" ) + "\">" ); }
				html.append( "</td>" );
			}
			html.append( "</tr>\r\n" );
		}
		return html.append( "</table>\r\n" ).toString();
	}

	public String GetData( String strDataType ) {
		if( strDataType.equals( "Html.table" ) ) { return Table(); }
		if( !strDataType.equals( "Html" ) ) { return ""; }
		return "<html><head><title>" + Escape( Text( "Title" ) ) + "</title><style>" + Text( "Style" )
				+ "</style></head><body>\r\n" + Table() + "</body></html>\r\n";
	}

	public boolean SetTableStyle( String strStyle ) {
		PutProperty( "TableStyle", strStyle );
		return true;
	}

	public boolean SetStyle( String strStyle ) {
		PutProperty( "Style", strStyle );
		return true;
	}

	public boolean SetScript( String strScript ) {
		PutProperty( "Script", strScript );
		return true;
	}

	public String GetScript() {
		return Text( "Script" );
	}

	public ooETSet GetETSet( String strETSetName ) {
		ETSets();
		return m_mapETSets.get( strETSetName );
	}

	public int GetETSetCount() {
		return ETSets().size();
	}

	public ooETSet GetETSetPtr( int index ) {
		List<ooETSet> listETSets = ETSets();
		return ( index >= 0 && index < listETSets.size() ) ? listETSets.get( index ) : null;
	}

	public String GetETSetName( int index ) {
		ooETSet etset = GetETSetPtr( index );
		return ( etset == null ) ? "" : etset.GetName();
	}

	public ooETSet GetRowETSet( int iiRow ) {
		for( ooETSet etset : ETSets() ) {
			if( iiRow >= etset.GetStartRow() && iiRow <= etset.GetEndRow() ) { return etset; }
		}
		return null;
	}

	public boolean IsETSetRow( int nRow ) {
		return GetRowETSet( nRow ) != null;
	}

	public ooAliasSet GetAliasSet( String strAliasSetName ) {
		return strAliasSetName.equals( "AliasSet1" ) ? m_aliasSet : null;
	}

	public ooCell GetAliasCell( String strAliasName ) {
		return m_aliasSet.GetAliasCell( strAliasName );
	}

	public ooCombobox AddCombobox( String strShareName ) {
		return m_mapComboboxes.computeIfAbsent( strShareName, strName -> new ooCombobox() );
	}

	public ooCombobox GetCombobox( String strShareName ) {
		return m_mapComboboxes.get( strShareName );
	}

	public boolean DeleteCombobox( String strShareName ) {
		return m_mapComboboxes.remove( strShareName ) != null;
	}

	public String GetHTMLColorString( int iiColor ) {
		return ooCell.HtmlColor( iiColor );
	}

	public int GetOleColor( String strHtmlColor ) {
		return ooCell.OleColor( strHtmlColor );
	}
}
