package LorsaVex;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Wraps one dispatched grid document and writes its output into the current JSP page or servlet
 * response. Errors are not thrown; they are kept for GetLastError.
 */
public class LorsaVexServer extends Dispatch {

	protected String m_strFilename = null;
	protected Connection m_dbConn = null;

	/**
	 * These public fields are not what GetTitle, SetFileName and the other accessors read or
	 * write; those go to the dispatched properties of the same names.
	 */
	public String FileName;
	public String Title;
	public String TableId;
	public String BgColorString;

	protected String m_strLastError;

/**
 * jsp中的pageContext变量，通过构造函数或SetPageContext( PageContext pageContext )传递
 */
	protected PageContext pageContext = null;

	protected HttpServletRequest Request = null;
	protected HttpServletResponse Response = null;

	public void SetPageContext( PageContext pageContext ) {
		this.pageContext = pageContext;
	}

	public void SetPageContext( HttpServletRequest request, HttpServletResponse response ) {
		this.Request = request;
		this.Response = response;
	}

	/**
	 * A pageContext takes priority over Response when both are set. With neither set, the text is
	 * dropped silently. Writer failures are stored in m_strLastError and never thrown.
	 */
	public void ResponseWrite( String strValue ) {
		if( pageContext == null && Response == null ) {
			return;
		}
		if( pageContext != null ) {
			JspWriter out = null;
			try {
				out = this.pageContext.getOut();
			}
			catch( Exception erro ) {
				m_strLastError = erro.getMessage();
				return;
			}
		
			if( out == null ) 
			{ return; }
			try {
				out.println( strValue );
			}
			catch( Exception erro ) {
				m_strLastError = erro.getMessage();
			}
			
		}
		else if( Response != null ) {
			PrintWriter out = null;
			try {
				out = this.Response.getWriter();
			}
			catch( Exception erro ) {
				m_strLastError = erro.getMessage();
				return;
			}
		
			if( out == null ) 
			{ return; }
			try {
				out.println( strValue );
			}
			catch( Exception erro ) {
				m_strLastError = erro.getMessage();
			}
		}
	}

	public void ResponseWrite( int iiValue ) {
		ResponseWrite( Integer.toString( iiValue ) );
	}

/**
 * 构造函数：创建 LorsaVexServer 对象
 */
	public LorsaVexServer() {
		// All three constructors pass the same name to the base class, so every instance is bound
		// the same way.
		super( "ooRptServer.ooReport" );
		pageContext = null;
		m_strLastError = "";
		this.Title = "";
		this.TableId = "";
		this.BgColorString = "";
		this.Request = null;
		this.Response = null;
	}

/**
 * 构造函数：创建 LorsaVexServer 对象
 * @param pageContext 传递jsp中的pageContext变量
 */
	public LorsaVexServer( PageContext pageContext ) {
		super( "ooRptServer.ooReport" );
		this.pageContext = pageContext;
		m_strLastError = "";
		this.Title = "";
		this.TableId = "";
		this.BgColorString = "";
		this.Request = null;
		this.Response = null;
	}

/**
 * 构造函数：创建 LorsaVexServer 对象
 * @param request 传递jsp或servlet中的HttpServletRequest变量
 * @param response 传递jsp或servlet中的HttpServletResponse变量
 */
	public LorsaVexServer( HttpServletRequest request, HttpServletResponse response ) {
		super( "ooRptServer.ooReport" );
		this.pageContext = null;
		m_strLastError = "";
		this.Title = "";
		this.TableId = "";
		this.BgColorString = "";
		this.Request = request;
		this.Response = response;
	}


/**
 * 释放ATGridServer对象
 */
	@Override
	protected void finalize() {
		// Close runs first because RemoveAll is itself a dispatched call and needs the pointer
		// that release gives up. The zero check skips release when no pointer is held.
		this.Close();
		if( m_pDispatch != 0 ) {
			release();
			//release 为 Dispatch 类方法
		}
	}

/**
 * 任何时候都可以调用的清理接口,但一般在释放AtGrid对象时调用。
 * @param none
 * @return none
 */
	public void RemoveAll() {
		Dispatch.call( this, "RemoveAll" );
	}

/**
 * 任何时候都可以调用的清理接口,但一般在释放AtGrid对象时调用。
 * @param none
 * @return none
 */
	public void Close() {
		// Close does nothing beyond RemoveAll, so calling both just repeats the same dispatched
		// call.
		this.RemoveAll();
	}

/**
 * 获取文件名或者标题
 * @param none
 * @return String 文档标题或文件名
 */
	public String GetTitle() {
		return Dispatch.get( this, "Title" ).toString();
	}

/**
 * 设置文档的标题或文件名
 * @param String strTitle 文档标题或文件路径名
 * @return boolean true
 */
	public boolean SetTitle( String strTitle ) {
		// Always returns true; the result of the put is not checked.
		Dispatch.put( this, "Title", new Variant( strTitle ) );
		return 	true;
	}

/**
 * 获取文件名
 * @param none
 * @return String 文档标题或文件名
 */
	public String GetFileName() {
		return Dispatch.get( this, "FileName" ).toString();
	}

/**
 * 设置文档的文件名
 * @param String strFileName 文档标题或文件路径名
 * @return boolean true
 */
	public boolean SetFileName( String strFileName ) {
		Dispatch.put( this, "FileName", new Variant( strFileName ) );
		return 	true;
	}


/**
 * 获取Html时的Table的ID
 * @param none
 * @return Html时的Table的ID
 */
	public String GetTableId() {
		return Dispatch.get( this, "TableId" ).toString();
	}

/**
 * 设置默认取出的Html时的Table的ID
 * @param String strTableId 默认的Table的ID	
 * @return boolean true
 */
	public boolean SetTableId( String strTableId ) {
		Dispatch.put( this, "TableId", new Variant( strTableId ) );
		return 	true;
	}

/**
 * 获取表格背景颜色
 * @param none
 * @return String 以HTML规范的颜色，其中Html含Table属性的背景颜色
 */
	public String GetBgColorString() {
		return Dispatch.get( this, "BgColorString" ).toString();
	}

/**
 * 设置默认取出的Html时的Table的背景颜色 
 * @param String strHtmlColor 以HTML规范的颜色，其中Html含Table属性的背景颜色
 * @return boolean true
 */
	public boolean SetBgColorString( String strHtmlColor ) {
		Dispatch.put( this, "BgColorString", new Variant( strHtmlColor ) );
		return 	true;
	}

/**
 * 获取cursor Url的Guid号
 * @param none
 * @return String Guid号
 */
	public String GetCursorURL() {
		return Dispatch.get( this, "CursorURL" ).toString();
	}

/**
 * 设置cursor Url的Guid号
 * @param String	strUrl  Guid号
 * @return boolean true
 */
	public boolean SetCursorURL( String strUrl ) {
		Dispatch.put( this, "CursorURL", new Variant( strUrl ) );
		return 	true;
	}
	
/**
 * 获取是否只读模式
 * @param none
 * @return boolean 是否为只读
 */
	public boolean GetReadOnly() {
		return Dispatch.get( this, "ReadOnly" ).toBoolean();
	}

/**
 * 设置是否只读
 * @param boolean bReadOnly，true为只读，false为可以写
 * @return boolean true
 */
	public boolean SetReadOnly( boolean bReadOnly ) {
		Dispatch.put( this, "ReadOnly", new Variant( bReadOnly ) );
		return 	true;
	}
/**
 * 连接Access数据库，
 * @param String strDatabaseVPath 例如：／database／database．mdb
 * @return  Connection
 */
	public Connection  ConnectAccessDb( String strDatabaseVPath ) {
		// A null or empty path means either no virtual path was given or there is no request to
		// resolve it against. In both cases this returns null with an explanatory error.
		String strDatabasePath = GetFilePath( strDatabaseVPath );
		if( strDatabasePath == null  || strDatabasePath == "" ) {
			m_strLastError = "不能正确的获得虚拟路径的物理路径，导致原因：可能没有在构造函数中传递pageContext对象！";
			return null;
		}

		Connection dbConn  = null;
		try {
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			// The physical path goes straight into the DBQ part of the ODBC connection string. If
			// the driver fails to load or connect, the result is null and the message is in
			// GetLastError.
			dbConn = DriverManager.getConnection("jdbc:odbc:driver={Microsoft Access Driver (*.mdb)};DBQ="+strDatabasePath);
		}
		catch( Exception erro ) {
			m_strLastError = erro.getMessage(); 
		}
		return dbConn;
	}

/**
 * 连接其它采用JDBC连接的数据库
 * @param String strConn JDBC数据库连接字符串
 * @return  Connection
 */
	public Connection  ConnectDb( String strConn ) {
		// Connects with an empty user name and an empty password.
		return ConnectDb( strConn,  "",  "" );
	}

/**
 * 连接其它采用JDBC连接的数据库
 * @param String strConn JDBC数据库连接字符串
 * @param String strUsername，用户名
 * @param String strPassword，用户密码
 * @return  Connection
 */
	public Connection  ConnectDb( String strConn, String strUsername, String strPassword ) {
		Connection dbConn  = null;
		try {
			dbConn = DriverManager.getConnection(strConn, strUsername, strPassword);
		}
		catch( Exception erro ) {
			m_strLastError = erro.getMessage(); 
		}
		return dbConn;
	}


/**
 * 获取最后一次出错信息
 * @return String 出错信息
 */
	public String GetLastError() {
		return this.m_strLastError;
	}

/**
 * 根据虚拟路径获取该路径的真实物理路径
 * @param String strVPath 为虚拟路径
 * @return String 该文件的真实路径
 */
	public String GetFilePath( String strVPath ) {
		// Returns null for null or empty input. Returns "" when there is no request or the
		// container cannot map the path. Callers must treat both as failure.
		if( strVPath != "" && strVPath != null ) {
		
			if( pageContext == null && this.Request == null ) {
				return "";
			}

			HttpServletRequest pageRequest = null;
			// Here the explicit Request wins over pageContext, which is the opposite of the order
			// used by ResponseWrite.
			if (this.Request != null) {
				pageRequest = this.Request;
			}
			else if (pageContext != null) {
				pageRequest = (HttpServletRequest)pageContext.getRequest();
			}
			if (pageRequest == null)
			{ return ""; }

			// getSession() with no argument creates a session if none exists, so resolving a path
			// can start one. For example, "/database/database.mdb" maps to the file under the web
			// application root.
			String strPath = pageRequest.getSession().getServletContext().getRealPath( strVPath );
			
			if( strPath == null ) {
				m_strLastError = "can't getRealPath!";
				return "";
			}
			return strPath;
		}
		return null;
	}

/**
 * 获取当前表格的行数
 * @param none
 * @return int 当前表格的行数
 */
	public int GetRowCount() {
		return Dispatch.call( this, "GetRowCount" ).toInt( );
	}

/**
 * 获取当前表格的列数
 * @param none
 * @return int 当前表格的列数
 */
	public int GetColCount() {
		return Dispatch.call( this, "GetColCount" ).toInt( );
	}

/**
 * 获取当前行高度
 * @param int nRow 行索引
 * @return int 当前行的高度
 */
	public int GetRowHeight( int nRow ) {
		return Dispatch.call( this, "GetRowHeight", new Variant( nRow ) ).toInt( );
	}

/**
 * 获取当前列宽度
 * @param int nCol 列索引
 * @return int 当前列的宽度
 */
	public int GetColWidth( int nCol ) {
		return Dispatch.call( this, "GetColWidth", new Variant( nCol ) ).toInt( );
	}

/**
 * 新建一个表格
 * @param int nRows 该表格的行数
 * @param int nCols 该表格的列数
 * @return boolean 运行结果：true 或者 false
 */
	public boolean CreateTable ( int nRows, int nCols ) {
		return Dispatch.call( this, "CreateTable"
				, new Variant( nRows )
				, new Variant( nCols )
			).toBoolean( );
	}

/**
 * 根据文档的路径名打开一个文档
 * @param String strFilepath 文档路径名，为真实路径名、虚拟路径，或者http和https的URL
 * @return boolean 运行结果：true 或者 false
 */
	public boolean OpenDoc ( String strFilepath ) {
		if( strFilepath == "" || strFilepath == null ) {
			return false;
		}
		// Anything of two characters or fewer is rejected; this also catches "" coming back from
		// GetFilePath.
		if( strFilepath.length() <= 2 ) { return false; }
		// 以URL方式下载文件
		else if( strFilepath.regionMatches( true, 0, "http://", 0, 7 ) ) { return Dispatch.call( this, "OpenDoc", new Variant( strFilepath ) ).toBoolean( ); }
		else if( strFilepath.regionMatches( true, 0, "https://", 0, 8 ) ) { return Dispatch.call( this, "OpenDoc", new Variant( strFilepath ) ).toBoolean( ); }
		// 带盘符的物理路径
		else if( strFilepath.regionMatches( true, 1, ":\\", 0, 2 ) ) { return Dispatch.call( this, "OpenDoc", new Variant( strFilepath ) ).toBoolean( ); }
		else if( strFilepath.regionMatches( true, 1, ":/", 0, 2 ) ) { return Dispatch.call( this, "OpenDoc", new Variant( strFilepath ) ).toBoolean( ); }
		// 其余按虚拟路径处理
		return this.OpenDocEx( strFilepath );
	}

/**
 * 根据文档的虚拟路径名打开一个文档，在 Server 端调用，参数为虚拟路径，需要加上其物理路径后
 * 调用 OpenDoc( String strFilepath )
 * @param String strVFilepath 采用虚拟路径名
 * @return boolean 运行结果：true 或者 false
 */
	public boolean OpenDocEx ( String strVFilepath ) {
		if( strVFilepath == "" || strVFilepath == null ) {
			return false;
		}
		// 以URL方式下载文件
		if( strVFilepath.regionMatches( true, 0, "http://", 0, 7 ) ) { return this.OpenDoc( strVFilepath ); }
		// 以URL方式下载文件
		else if( strVFilepath.regionMatches( true, 0, "https://", 0, 8 ) ) { return this.OpenDoc( strVFilepath ); }
		// The mapped physical path is opened as it is; handing it back to OpenDoc would map it again.
		String strFileName = GetFilePath( strVFilepath );
		return Dispatch.call( this, "OpenDoc", new Variant( strFileName ) ).toBoolean( );
	}

/**
 * 设置当前文件的Table的样式
 * @param String strStyle　Table的样式
 * @return boolean 操作结果，true 或者 false
 */
	public boolean SetTableStyle( String strStyle ) {
		return Dispatch.call( this, "SetTableStyle", new Variant( strStyle ) ).toBoolean( );
	}

/**
 * 设置当前文件的表格的样式
 * @param String strStyle　针对Table的样式
 * @return boolean 操作结果，true 或者 false
 */
	public boolean SetStyle( String strStyle ) {
		return Dispatch.call( this, "SetStyle", new Variant( strStyle ) ).toBoolean( );
	}

/**
 * 新建当前文件的脚本内容
 * @param String strScript　当前文档的脚本内容
 * @return boolean 运行结果：true 或者 false
 */
	public boolean SetScript( String strScript ) {
		return Dispatch.call( this, "SetScript", new Variant( strScript ) ).toBoolean( );
	}

/**
 * 取出当前文件的脚本内容
 * @param none
 * @return String 脚本内容
 */
	public String GetScript() {
		return Dispatch.call( this, "GetScript" ).toString( );
	}

/**
 * 取当前文档转为 HTML 并直接将结果写入 HTTP 响应中
 * @param boolean bEditerReport true 取 "Html.table" 数据，false 取 "Html" 数据
 * @return boolean true
 */
	public boolean ResponseHtml( boolean bEditerReport ) {
		// A true argument selects "Html.table" and false selects "Html". Always returns true; a
		// failed write shows up only in GetLastError.
		String strHtml = "";
		if( bEditerReport ) {
			strHtml = this.GetData( "Html.table" );
		}
		else {
			strHtml = this.GetData( "Html" );
		}
		this.ResponseWrite( strHtml );
		return true;
	}


/**
 * 取当前表格数据转为 HTML 并直接将结果写入 HTTP 响应中
 * @param boolean bEditerReport 未使用
 * @return boolean true
 */
	public boolean ResponseHtmlTable( boolean bEditerReport ) {
		String strHtml = this.GetData( "Html.table" );
		this.ResponseWrite( strHtml );
		return true;
	}

/**
 * 根据参数strDataType的值决定要返回的数据值
 * @param String strDataType 数据类型，例如 "Html" 或 "Html.table"
 * @return String 相对于strDataType的数据值
 */
	public String GetData( String strDataType ) {
		return Dispatch.call( this, "GetData", new Variant( strDataType ) ).toString( );
	}

/**
 * 另存文件功能
 * @param String strFileName 表示保存到的文件路径名
 * @return boolean 结果：true或者为false
 */
	public boolean SaveAs( String strFileName ) {
		return Dispatch.call( this, "SaveAs", new Variant( strFileName ) ).toBoolean( );
	}

/**
 * 将当前数据保存到strFileName文档中
 * @param String strFileName 表示保存到的文件路径名
 * @return boolean 结果：true或者为false
 */
	public boolean SaveData( String strFileName ) {
		return Dispatch.call( this, "SaveData", new Variant( strFileName ) ).toBoolean( );
	}

/**
 * EncodeBase64的功能是将字符串进行base64编码
 * @param String strEncodeString, 要加码的字符串
 * @return String 加码的结果
 */
	public String EncodeBase64( String strEncodeString ) {
		return Dispatch.call( this, "EncodeBase64", new Variant( strEncodeString ) ).toString( );
	}

/**
 * DecodeBase64的功能是将base64编码的字符串解码
 * @param String strDecodeString, 要解码的字符串
 * @return String 解码的结果
 */
	public String DecodeBase64( String strDecodeString ) {
		return Dispatch.call( this, "DecodeBase64", new Variant( strDecodeString ) ).toString( );
	}

/**
 * 导入XML数据
 * @param String strXml, XML字符串
 * @return boolean 运行结果：true 或者 false
 */
	public boolean ImportXML( String strXml ) {
		return Dispatch.call( this, "ImportXML", new Variant( strXml ) ).toBoolean();
	}

/**
 * 导入base64编码的XML数据
 * @param String strDatabase64, base64编码的字符串
 * @return boolean 运行结果：true 或者 false
 */
	public boolean ImportXmlBase64( String strDatabase64 ) {
		return Dispatch.call( this, "ImportXmlBase64", new Variant( strDatabase64 ) ).toBoolean();
	}

/**
 * GetETSet() 功能是取定制表单对象
 * @param	String strETSetName，定制表单名称
 * @return	ETSet，定制表单对象
 */
	public ETSet GetETSet( String strETSetName ) {
		Variant obj = Dispatch.call( this, "GetETSet",new Variant( strETSetName ) );
		// Every wrapper factory below returns null when the call yields no Variant; otherwise the
		// wrapper takes over the returned dispatch pointer.
		if( obj == null ) return null;
		return new ETSet( obj.toDispatch() );
    }

/**
 * 取得定制表单对象的总数
 * @param none
 * @return int, 定制表单对象的总数
 */
	public int GetETSetCount() {
		return Dispatch.call( this, "GetETSetCount" ).toInt( );
    }

/**
 * 根据索引号取得定制表单对象
 * @param	int index， 定制表单的索引号
 * @return	ETSet，定制表单对象
 */
	public ETSet GetETSetPtr( int index ) {
		Variant obj = Dispatch.call( this, "GetETSetPtr",new Variant( index ) );
		if( obj == null ) return null;
		return new ETSet( obj.toDispatch() );
    }

/**
 * 取得指定行定制表单对象
 * @param	int row， 表格行号
 * @return	ETSet，定制表单对象
 */
	public ETSet GetRowETSet( int row ) {
		Variant obj = Dispatch.call( this, "GetRowETSet",new Variant( row ) );
		if( obj == null ) return null;
		return new ETSet( obj.toDispatch() );
    }

/**
 * 取定制表单的名称
 * @param int index,在所有表单中的索引的位置
 * @return String
 */
	public String GetETSetName( int index ) {
		return Dispatch.call( this, "GetETSetName", new Variant(index) ).toString( );
	}



/**
 * GetAliasSet()的功能是取表单域对象的集合
 * @param none
 * @return AliasSet，表单域对象的集合
 */
	public AliasSet GetAliasSet() {
		// Always asks for the set named "AliasSet1", so every alias operation in this class works
		// on that single set.
		Variant obj = Dispatch.call( this, "GetAliasSet", new Variant( "AliasSet1" ) );
		if( obj == null ) return null;
		return  new AliasSet( obj.toDispatch() );
	 }

/**
 * GetAliasCell() 取表单域关联的单元格。
 * @param	String strAliasName，表单域名称
 * @return	Cell，单元格对象.
 */
	public Cell GetAliasCell( String strAliasName ) {
		Variant obj = Dispatch.call( this, "GetAliasCell", new Variant( strAliasName ) );
		if( obj == null ) return null;
		return  new Cell( obj.toDispatch() );
	}

/**
 * 取得单元格对象
 * @param	int iiRow，单元格行号
 * @param	int iiCol，单元格列号
 * @return	Cell，单元格对象.
 */
	public Cell GetCell( int iiRow, int iiCol ) {
		Variant obj = Dispatch.call( this, "GetCell"
				, new Variant( iiRow )
				, new Variant( iiCol )
			);
		if( obj == null ) return null;
		return  new Cell( obj.toDispatch() );
	}

/**
 * AddCombobox()的功能是创建组合框对象
 * @param	String strShareName，组合框共享名称
 * @return	Combobox，组合框对象
 */
	public Combobox AddCombobox( String strShareName ) {
		Variant obj = Dispatch.call( this, "AddCombobox", new Variant( strShareName ) );
		if( obj == null ) return null;
		return new Combobox( obj.toDispatch() );
	}

/**
 * GetCombobox()的功能是根据组合框共享名称，得到组合框对象
 * @param	String strShareName，组合框共享名称
 * @return	Combobox，组合框对象
 */
	public Combobox GetCombobox( String strShareName ) {
		Variant obj = Dispatch.call( this, "GetCombobox", new Variant( strShareName ) );
		if( obj == null ) return null;
		return new Combobox( obj.toDispatch() );
	}

/**
 * 根据组合框共享名称删除指定的组合框
 * @param	String strShareName，组合框共享名称
 * @return	boolean 运行结果，true或者false
 */
	public boolean DeleteCombobox( String strShareName ) {
		return Dispatch.call( this, "DeleteCombobox", new Variant( strShareName ) ).toBoolean( );
	}

	public String GetHTMLColorString( long color ) {
		return Dispatch.call( this, "GetHTMLColorString", new Variant( color ) ).toString( );
	}

	public long GetOleColor( String strHtmlColor ) {
		// The dispatched result is parsed as decimal text, so a non-numeric reply throws
		// NumberFormatException.
		String strValue = Dispatch.call( this, "GetOleColor", new Variant( strHtmlColor ) ).toString( );
		return Long.parseLong( strValue );
	}

	public boolean IsAutoRowHeight() {
		return Dispatch.call( this, "IsAutoRowHeight" ).toBoolean();
	}

	public boolean IsETSetRow( int nRow ) {
		return Dispatch.call( this, "IsETSetRow",new Variant( nRow ) ).toBoolean();
	}

	public boolean SetBindFields( String strETSetName, String[] arrBindFlds ) {
		return this.SetupBindFields( strETSetName, arrBindFlds );
	}

	// arrBindFlds 中每项形如 "定制表单字段名=绑定字段名"，格式不符的项被忽略
	public boolean SetupBindFields( String strETSetName, String[] arrBindFlds ) {
		// A null or empty array returns false before any existing binding is cleared.
		if( arrBindFlds == null ) { return false; }
		if( arrBindFlds.length <= 0 ) { return false; }
		ETSet ppETSet = this.GetETSet( strETSetName );
		if( ppETSet == null ) { return false; }
		// All existing bindings are cleared before the new ones are applied, so fields not listed
		// end up unbound.
		this.RemoveAllBindFields( strETSetName );
		for( int ii = 0; ii < arrBindFlds.length; ii ++ ) {
			String strBindFld = arrBindFlds[ii];
			// split drops trailing empty strings, so "a=" gives one part and "a=b=c" gives three;
			// both are skipped. "=b" gives two parts and is applied with an empty field name. The
			// method returns true even when every entry was skipped.
			String[] arrBindFld = strBindFld.split( "=" );
			if( arrBindFld == null ) { continue; }
			if( arrBindFld.length != 2 ) { continue; }
			String strETFldName = arrBindFld[0];
			String strBindFldName = arrBindFld[1];
			ppETSet.SetBindField( strETFldName, strBindFldName );
		}
		return true;
	}


	public boolean RemoveAllBindFields( String strETSetName ) {
		ETSet ppETSet = this.GetETSet( strETSetName );
		if( ppETSet == null ) { return false; }
		// GetFieldCount is re-dispatched on each pass of the loop.
		for( int ii = 0; ii < ppETSet.GetFieldCount(); ii ++ ) {
			String strFldName = ppETSet.GetFieldName( ii );
			ppETSet.SetBindField( strFldName, "" );
		}
		return true;
	}

	public boolean SetBindField( String strETSetName, String strETFldName, String strBindFldName ) {
		// An empty argument is rejected without touching the set.
		if( "".equals( strETSetName ) ) { return false; }
		if( "".equals( strETFldName ) ) { return false; }
		if( "".equals( strBindFldName ) ) { return false; }
		ETSet ppETSet = this.GetETSet( strETSetName );
		if( ppETSet == null ) { return false; }
		return ppETSet.SetBindField( strETFldName, strBindFldName );
	}

	public boolean BindETSet( ResultSet RsList, ETSet ppETSet ) {
		if( RsList == null ) { return false; }
		if( ppETSet == null ) { return false; }
		return ppETSet.DataBind( RsList );
	}

	public boolean BindETSet( ResultSet RsList, String strETSetName ) {
		if( RsList == null ) { return false; }
		ETSet ppETSet = this.GetETSet( strETSetName );
		if( ppETSet == null ) { return false; }
		return ppETSet.DataBind( RsList );
	}

	public boolean BindETSet( Connection dbConn, String strSql, String strETSetName ) {
		if( dbConn == null ) { return false; }
		if( strSql == null || strSql == "" ) { return false; }
		ETSet ppETSet = this.GetETSet( strETSetName );
		if( ppETSet == null ) { return false; }
		boolean bBind = false;
		try( Statement stmt = dbConn.createStatement() ) {
			ResultSet RsList = stmt.executeQuery( strSql );
			bBind = ppETSet.DataBind( RsList );
			RsList.close();
		}
		catch( Exception erro ) {
			m_strLastError = erro.getMessage(); 
			return false;
		}
		return bBind;
	}



	public boolean RemoveAllBindAlias() {
		AliasSet ppAliasSet1 = this.GetAliasSet();
		if( ppAliasSet1 == null ) { return false; }
		for( int ii = 0; ii < ppAliasSet1.GetAliasCount(); ii++ ) {
			String strAliasName = ppAliasSet1.GetAliasName( ii );
			ppAliasSet1.SetBindField( strAliasName, "" );
		}
		return true;
	}

	public boolean SetBindAlias( String strAliasName, String strBindFldName ) {
		// An empty strBindFldName is accepted and stores the same value RemoveAllBindAlias uses to
		// clear a binding.
		if( strAliasName == null || strAliasName.equals( "" ) ) { return false; }
		AliasSet ppAliasSet1 = this.GetAliasSet();
		if( ppAliasSet1 == null ) { return false; }
		ppAliasSet1.SetBindField( strAliasName, strBindFldName );
		return true;
	}

	// arrBindFlds 中每项形如 "表单域名=绑定字段名"，格式不符的项被忽略
	public boolean SetupBindAlias( String[] arrBindFlds ) {
		if( arrBindFlds == null ) { return false; }
		if( arrBindFlds.length <= 0 ) { return false; }
		// Clearing happens before the set is fetched again; if that fetch fails, the bindings stay
		// cleared and the method returns false.
		this.RemoveAllBindAlias(); 
		AliasSet ppAliasSet1 = this.GetAliasSet();
		if( ppAliasSet1 == null ) { return false; }
		for( int ii = 0; ii < arrBindFlds.length; ii ++ ) {
			String strBindFld = arrBindFlds[ii];
			String[] arrBindFld = strBindFld.split( "=" );
			if( arrBindFld == null ) { continue; }
			if( arrBindFld.length != 2 ) { continue; }
			String strAliasName = arrBindFld[0];
			String strBindFldName = arrBindFld[1];
			ppAliasSet1.SetBindField( strAliasName, strBindFldName );
		}
		return true;
	}

	public boolean BindAliasSet( ResultSet RsList ) {
		if( RsList == null ) { return false; }
		AliasSet ppAliasSet1 = this.GetAliasSet();
		if( ppAliasSet1 == null ) { return false; }
		return ppAliasSet1.DataBind( RsList );
	}

	public boolean BindAliasSet( Connection dbConn, String strSql ) {
		if( dbConn == null ) { return false; }
		if( strSql == null || strSql == "" ) { return false; }
		boolean bBind = false;
		try( Statement stmt = dbConn.createStatement() ) {
			ResultSet RsList = stmt.executeQuery( strSql );
			// The cursor is moved onto the first row, the one that is bound.
			RsList.next();
			bBind = BindAliasSet( RsList );
			RsList.close();
		}
		catch( Exception erro ) {
			m_strLastError = erro.getMessage(); 
			return false;
		}
		return bBind;
	}

}
