package ooRptServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the grid component's ETSet: the run of rows whose cells carry its name in ETSetName,
 * one record a row, its fields the FieldName of those cells. It keeps its place and its fields when
 * it has no record left, and a cursor over its records.
 */
public class ooETSet extends ooObject {
	private final ooReport m_doc;
	private String m_strName;
	int m_iiStartRow;
	private int m_iiRecordCount;
	// 每个字段一个单元格模板，按列排列
	private final List<ooCell> m_listFields = new ArrayList<>();
	private int m_iiCursor = 0;
	private final Map<String, String> m_mapBindFields = new LinkedHashMap<>();
	private final Map<String, String> m_mapFieldAttrs = new LinkedHashMap<>();
	// ImportXML 最后交给本 ETSet 的各行：列名到值
	List<Map<String, String>> m_listImported = new ArrayList<>();

	ooETSet( ooReport doc, String strName ) {
		m_doc = doc;
		m_strName = strName;
		Refresh();
	}

	// 根据表格重新确定位置、记录数与字段
	private void Refresh() {
		int iiFirst = 0;
		int iiLast = 0;
		for( int iiRow = 1; iiRow <= m_doc.m_listRows.size(); iiRow ++ ) {
			if( Cells( iiRow ).isEmpty() ) { continue; }
			if( iiFirst == 0 ) { iiFirst = iiRow; }
			iiLast = iiRow;
		}
		if( iiFirst == 0 ) {
			m_iiRecordCount = 0;
			return;
		}
		m_iiStartRow = iiFirst;
		m_iiRecordCount = iiLast - iiFirst + 1;
		m_listFields.clear();
		for( ooCell cell : Cells( iiFirst ) ) {
			m_listFields.add( cell.CopyTemplate() );
		}
	}

	private List<ooCell> Cells( int iiRow ) {
		List<ooCell> listCells = new ArrayList<>();
		for( ooCell cell : m_doc.m_listRows.get( iiRow - 1 ) ) {
			if( cell.Text( "ETSetName" ).equals( m_strName ) ) { listCells.add( cell ); }
		}
		return listCells;
	}

	private ooCell RecordCell( int iiRecord, ooCell field ) {
		return m_doc.m_listRows.get( m_iiStartRow - 1 + iiRecord ).get( field.m_iiCol - 1 );
	}

	private ooCell Field( String strFieldName ) {
		for( ooCell field : m_listFields ) {
			if( field.Text( "FieldName" ).equals( strFieldName ) ) { return field; }
		}
		return null;
	}

	public int GetStartRow() {
		Refresh();
		return m_iiStartRow;
	}

	public int GetEndRow() {
		Refresh();
		return m_iiStartRow + m_iiRecordCount - 1;
	}

	public int GetStartCol() {
		Refresh();
		return m_listFields.isEmpty() ? 0 : m_listFields.get( 0 ).m_iiCol;
	}

	public int GetEndCol() {
		Refresh();
		return m_listFields.isEmpty() ? 0 : m_listFields.get( m_listFields.size() - 1 ).m_iiCol;
	}

	public int GetFieldCount() {
		Refresh();
		return m_listFields.size();
	}

	public String GetFieldName( int index ) {
		Refresh();
		return ( index >= 0 && index < m_listFields.size() ) ? m_listFields.get( index ).Text( "FieldName" ) : "";
	}

	public boolean RenameField( String strOldFldName, String strNewFldName ) {
		Refresh();
		ooCell field = Field( strOldFldName );
		if( field == null ) { return false; }
		for( int ii = 0; ii < m_iiRecordCount; ii ++ ) {
			RecordCell( ii, field ).PutProperty( "FieldName", strNewFldName );
		}
		field.PutProperty( "FieldName", strNewFldName );
		ooReport.Rename( m_mapBindFields, strOldFldName, strNewFldName );
		ooReport.Rename( m_mapFieldAttrs, strOldFldName, strNewFldName );
		return true;
	}

	public boolean SetFieldAttr( String strFieldName, String strAttribute ) {
		Refresh();
		if( Field( strFieldName ) == null ) { return false; }
		m_mapFieldAttrs.put( strFieldName, strAttribute );
		return true;
	}

	public String GetBindField( String strETFldName ) {
		return m_mapBindFields.getOrDefault( strETFldName, "" );
	}

	public boolean SetBindField( String strETFldName, String strBindFldName ) {
		Refresh();
		if( Field( strETFldName ) == null ) { return false; }
		ooReport.Bind( m_mapBindFields, strETFldName, strBindFldName );
		return true;
	}

	public int GetRecordCount() {
		Refresh();
		return m_iiRecordCount;
	}

	public boolean IsEof() {
		Refresh();
		return m_iiCursor >= m_iiRecordCount;
	}

	public boolean IsBof() {
		return m_iiCursor < 0;
	}

	public boolean MoveFirst() {
		m_iiCursor = 0;
		return !IsEof();
	}

	public boolean MoveNext() {
		if( !IsEof() ) { m_iiCursor ++; }
		return !IsEof();
	}

	public boolean MovePrev() {
		if( m_iiCursor >= 0 ) { m_iiCursor --; }
		return m_iiCursor >= 0;
	}

	public boolean MoveLast() {
		m_iiCursor = GetRecordCount() - 1;
		return m_iiCursor >= 0;
	}

	public boolean MoveTo( int nRecordID ) {
		if( nRecordID < 0 || nRecordID >= GetRecordCount() ) { return false; }
		m_iiCursor = nRecordID;
		return true;
	}

	// 在最后一条记录之后插入一行，游标移到新记录
	public boolean AppendRecord() {
		Refresh();
		List<ooCell> listRow = new ArrayList<>();
		for( int iiCol = 1; iiCol <= m_doc.m_listColWidths.size(); iiCol ++ ) {
			listRow.add( new ooCell() );
		}
		for( ooCell field : m_listFields ) {
			listRow.set( field.m_iiCol - 1, field.CopyTemplate() );
		}
		m_doc.InsertRow( m_iiStartRow + m_iiRecordCount, listRow, this );
		m_iiCursor = m_iiRecordCount;
		Refresh();
		return true;
	}

	public ooCell GetFieldCell( String strFieldName ) {
		Refresh();
		ooCell field = Field( strFieldName );
		if( field == null || m_iiCursor < 0 || m_iiCursor >= m_iiRecordCount ) { return null; }
		return RecordCell( m_iiCursor, field );
	}

	public boolean SetFieldValue( String strFieldName, String strFieldValue ) {
		ooCell cell = GetFieldCell( strFieldName );
		if( cell == null ) { return false; }
		cell.SetData( strFieldValue );
		return true;
	}

	public String GetFieldValue( String strFieldName ) {
		ooCell cell = GetFieldCell( strFieldName );
		return ( cell == null ) ? "" : cell.Text( "Value" );
	}

	public boolean LoadImage( String strFldName, String strImagePath ) {
		ooCell cell = GetFieldCell( strFldName );
		return cell != null && cell.LoadImage( strImagePath );
	}

	public boolean LoadImageBase64( String strFldName, String strImageData ) {
		ooCell cell = GetFieldCell( strFldName );
		return cell != null && cell.LoadImageBase64( strImageData );
	}

	public boolean SetRecordNull() {
		if( IsEof() || IsBof() ) { return false; }
		for( ooCell field : m_listFields ) {
			ooCell cell = RecordCell( m_iiCursor, field );
			cell.m_mapProperties.remove( "Value" );
			cell.m_mapProperties.remove( "Text" );
			cell.m_mapProperties.remove( "Image" );
		}
		return true;
	}

	public boolean ClearData() {
		Refresh();
		for( int ii = m_iiRecordCount - 1; ii >= 0; ii -- ) {
			m_doc.RemoveRow( m_iiStartRow + ii );
		}
		m_iiCursor = 0;
		Refresh();
		return true;
	}

	public boolean Sort( String strFieldName, boolean bAscending ) {
		Refresh();
		ooCell field = Field( strFieldName );
		if( field == null ) { return false; }
		Comparator<List<ooCell>> order = Comparator.comparing( listRow -> listRow.get( field.m_iiCol - 1 ).Text( "Value" ), ooETSet::Compare );
		m_doc.m_listRows.subList( m_iiStartRow - 1, m_iiStartRow - 1 + m_iiRecordCount ).sort( bAscending ? order : order.reversed() );
		m_doc.Renumber();
		m_iiCursor = 0;
		return true;
	}

	// 两个值都是数字时按数值比较，否则按文本比较
	static int Compare( String strLeft, String strRight ) {
		try {
			return Double.compare( Double.parseDouble( strLeft ), Double.parseDouble( strRight ) );
		}
		catch( NumberFormatException erro ) {
			return strLeft.compareTo( strRight );
		}
	}

	// 从 ImportXML 最后给出的各行重新填充记录，mapFields 为字段名到列名
	boolean Fill( Map<String, String> mapFields ) {
		MoveFirst();
		for( Map<String, String> mapRow : m_listImported ) {
			if( IsEof() ) { AppendRecord(); }
			for( Map.Entry<String, String> field : mapFields.entrySet() ) {
				if( mapRow.containsKey( field.getValue() ) ) { SetFieldValue( field.getKey(), mapRow.get( field.getValue() ) ); }
			}
			MoveNext();
		}
		return true;
	}

	boolean FillByName() {
		Refresh();
		Map<String, String> mapFields = new LinkedHashMap<>();
		for( ooCell field : m_listFields ) {
			mapFields.put( field.Text( "FieldName" ), field.Text( "FieldName" ) );
		}
		return Fill( mapFields );
	}

	public boolean DataBind() {
		return !m_mapBindFields.isEmpty() && Fill( m_mapBindFields );
	}

	public String GetData() {
		Refresh();
		StringBuilder xml = new StringBuilder( "<RowData name='" + m_strName + "'>" );
		for( int ii = 0; ii < m_iiRecordCount; ii ++ ) {
			xml.append( "<Row>" );
			for( ooCell field : m_listFields ) {
				String strField = field.Text( "FieldName" );
				String strValue = RecordCell( ii, field ).Text( "Value" );
				xml.append( "<" + strField + "><![CDATA[" + strValue + "]]></" + strField + ">" );
			}
			xml.append( "</Row>" );
		}
		return xml.append( "</RowData>" ).toString();
	}

	public String GetDataBase64() {
		return Base64.getEncoder().encodeToString( GetData().getBytes( StandardCharsets.UTF_8 ) );
	}

	public String GetName() {
		return m_strName;
	}

	public boolean SetName( String strName ) {
		Refresh();
		for( int ii = 0; ii < m_iiRecordCount; ii ++ ) {
			for( ooCell cell : Cells( m_iiStartRow + ii ) ) { cell.PutProperty( "ETSetName", strName ); }
		}
		for( ooCell field : m_listFields ) { field.PutProperty( "ETSetName", strName ); }
		m_doc.m_mapETSets.remove( m_strName );
		m_doc.m_mapETSets.put( strName, this );
		m_strName = strName;
		return true;
	}

	public boolean IsAutoRowHeight() {
		return Boolean.parseBoolean( Text( "AutoRowHeight" ) );
	}

	public boolean SetStyle( String strStyle ) {
		PutProperty( "Style", strStyle );
		return true;
	}
}
