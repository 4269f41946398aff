/*
 * Renders a browser-embedded control as an HTML <object> element with <param> tags, and can also
 * emit an XML data document built from bound database results or name/value pairs. Settings live
 * in protected fields changed through the Set/Get pairs. Bind* and SetAliasValue queue
 * DataSourceEX entries in DataSourceEXs, in call order, and GetXML or ResponseXmlData later turn
 * them into one <EtCell> document of <RowData> and <AliasData> blocks. Output either comes back as
 * a string or goes straight to the writer captured when the object is built: a JspWriter from a
 * PageContext or a PrintWriter from a servlet response. All bindings must be made before
 * rendering, because rendering is what reads the ResultSets, and failures are stored in
 * m_strLastError instead of being thrown.
 */
package LorsaVex;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class LorsaVexActiveX
{
	protected String		 ID 				= "LorsaVex1";							   //****对象ID
	/**
	 * Width and Height are kept as text so that SetWidth(String) can pass values such as "100%"
	 * straight into the width attribute, while the int overloads turn 600 into "600".
	 */
	protected String		 Width				= "0";									   //****对象宽度
	protected String		 Height 			= "0";									   //****对象高度
	protected String		 FileName			= "";									   //****文件名,包含相对路径
	protected String		 Codebase			= "";									   //****安装地址
	protected boolean		 Border3D			= false;								   //****是否显示边框线
	protected boolean		 Ruler				= false;								   //****是否显示标尺线
	protected boolean		 ETChart			= false;								   //****是否为图表专用版本
	protected String		 DataSource 		= "";									   //****从何数据源读取文件
	protected String		 WindowStyle		= "";									   //****窗口风格选择
	protected boolean		 ScrollV			= true; 								   //****是否有垂直滚动条
	protected boolean		 ScrollH			= true; 								   //****是否有水平滚动条
	protected boolean		 ReadOnly 			= false;								   //****是否为只读模式
	protected boolean		 BindDataSource 	= false;								   //****是否采用数据绑定方式输出
	protected String		 CursorURL			= "";									   //****自定义鼠标相对路径名
	/**
	 * Created lazily by SetDataSourceEXs or GetDataSourceEXs. Entries are rendered in the order
	 * they were added, and duplicates are kept, so binding the same data twice writes two blocks.
	 */
	protected ArrayList<DataSourceEX> DataSourceEXs = null; 								   //****要输出给客户端的数据ArrayList
	/**
	 * Each failure overwrites this field, and a later success never clears it, so it holds the
	 * most recent failure rather than the outcome of the last call.
	 */
	protected String		 m_strLastError 	= "";									   //****最后一次产生错误的错误代码

    /**
     * SetCodebase writes both this field and Codebase. GetCodebase reads this one, while the
     * rendering methods read Codebase.
     */
    protected String         m_strCodebase      = "";									   //****通过SetCodebase设置的安装地址
	protected PageContext	 pageContext		= null;									   //****提供JSP相关信息
	protected HttpServletRequest Request		= null; 								   //****提供JSP相关信息
	protected HttpServletResponse Response		= null; 								   //****提供JSP相关信息
	/**
	 * Every rendering method writes only when exactly one of pwout and jwout is non-null: pwout is
	 * filled by the servlet constructor or overload, and jwout by the PageContext ones.
	 */
	protected PrintWriter	 pwout				= null; 								   //****输出到生成的页面中
	protected JspWriter 	 jwout				= null; 								   //****输出到生成的页面中
	protected String		 m_strObjectStyle	= "";									   //****<OBJECT>的style
	protected String		 m_strObjectProperty = "";									   //****<OBJECT>的属性
	protected String		 m_strLorsaVexStyle	= "";									   //****<EtCell>的style
	protected String		 m_strAliasSetStyle = "";									   //****<AliasData>的style
	protected String		 m_strLicense		= "";									   //****控件使用许可字符串
	protected String		 m_strLicenseVFilepath = ""; 								   //****设置控件使用许可虚拟路径
	/**
	 * Keys are stored lower-cased by SetETSetStyle, so GetETSetStyle matches set names without
	 * regard to case.
	 */
	protected Hashtable<String,String> m_mapETSetStyle = null; 								   //****<RowData>的style集合
	
	
	//////////////////////////////////////////////////////////////////////////////////
	//	LorsaVexActiveX 构造函数
	//////////////////////////////////////////////////////////////////////////////////

	public LorsaVexActiveX(PageContext context)
	{
		// With a null context no writer is captured, so the Response* methods that depend on jwout
		// or pwout return without output.
		pageContext = context;
		if (pageContext!=null)
		{
			jwout = pageContext.getOut();
			if ((ID==null)||(ID==""))
			{
				ID = "LorsaVex1";
			}
		}
	}
	
	public LorsaVexActiveX(PageContext context,String filename)
	{
		pageContext = context;
		if (pageContext!=null)
		{
			jwout = pageContext.getOut();
			if ((ID==null)||(ID==""))
			{
				ID = "LorsaVex1";
			}
			// The filename is stored only when a context is given; with a null context it is
			// dropped and FileName keeps its initial value.
			FileName = filename;
		}
	}
	
	public LorsaVexActiveX(HttpServletRequest req,HttpServletResponse resp)
	{
		// The request is kept so that GetFilePath can resolve virtual paths without a PageContext.
		Request = req;
		Response = resp;
		if (resp==null)
		{
			return;
		}

		// getWriter throws when the response's output stream has already been taken. The message
		// is then recorded and pwout stays null, which makes later rendering a no-op.
		try
		{
			pwout = resp.getWriter();
		} catch (Exception e)
		{
			m_strLastError = e.getMessage();
		}
		
	}
	
	/////////////////////////////////////////////////////////////
	// 传递 PageContext 到 LorsaVexActiveX 类
	/////////////////////////////////////////////////////////////
    public void SetPageContext(PageContext context)
    {
        // jwout is replaced, but a pwout captured earlier stays in place, and with both writers
        // set the rendering methods write nothing.
        pageContext = context;
		if (pageContext!=null)
		{
			jwout = pageContext.getOut();
		}
    }
    
    public void SetPageContext(HttpServletRequest req,HttpServletResponse resp)
    {
		Request = req;
		Response = resp;
		// A null resp throws inside the try, so that case also ends up recorded in m_strLastError
		// instead of propagating.
		try
		{
			pwout = resp.getWriter();
		} catch (Exception e)
		{
			m_strLastError = e.getMessage();
		}
	}
	
    //////////////////////////////////////////////////////////////////////
    // 连接数据库（Access版本）
    //////////////////////////////////////////////////////////////////////
    public Connection ConnectAccessDb(String strDatabaseVPath)
    {
		// The virtual path is mapped to a physical file first. A null result means the argument
		// was null or empty, and an empty result means there is no request to resolve it through
		// or the container could not map it.
		String strDatabasePath = GetFilePath(strDatabaseVPath);
		if ((strDatabasePath==null)||(strDatabasePath==""))
		{
			m_strLastError ="不能正确的获得虚拟路径的物理路径，导致原因：可能没有在构造函数中传递pageContext对象！";
			return null;
		}
	
		Connection dbConn = null;
		try
		{
			// Loads the JDBC-ODBC bridge driver by class name, then passes the physical path as
			// DBQ in the ODBC connection string. Any failure, including a missing driver class,
			// returns null with the message recorded.
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");         
			dbConn =DriverManager.getConnection("jdbc:odbc:driver={Microsoft Access Driver (*.mdb)};DBQ="+strDatabasePath);  
		}
		catch (Exception ex)
		{
			m_strLastError = ex.getMessage();
		}
		return dbConn;
    }
	
	//////////////////////////////////////////////////////////////////////
	//	连接（SQLServer以及其他符合JDBC标准的数据库）
	//////////////////////////////////////////////////////////////////////

    public Connection ConnectDb(String strConn)
    {	
		// Uses empty credentials, for URLs that carry their own login or need none.
		return ConnectDb(strConn,"","");
    }
	
    public Connection ConnectDb(String strConn,String strUsername,String strPassword)
    {	
	
		Connection dbConn = null;
		try
		{
			// The URL must match a driver already registered with DriverManager. On failure null
			// is returned, so callers have to check the result before binding with it.
			dbConn =DriverManager.getConnection(strConn,strUsername,strPassword);  
		}
		catch (Exception ex)
		{
			m_strLastError = ex.getMessage();
		}
		return dbConn;
    }


	/////////////////////////////////////////////////////////////
	//	获得虚拟路径的物理路径
	/////////////////////////////////////////////////////////////

    public String GetFilePath(String strVPath)
    {
		// Returns null for a missing argument but "" when no request is available or the path
		// cannot be mapped, and callers such as ConnectAccessDb treat both as failure.
		if (strVPath==""||strVPath==null)
			return null;
		if ((pageContext==null)&&(Request==null))
			return "";
		HttpServletRequest req =null;
		// A request given explicitly through the servlet constructor or overload takes precedence
		// over one reached through the PageContext.
		if (Request!=null)
			req = Request;
		else{
			if (pageContext!=null)
				req = (HttpServletRequest) pageContext.getRequest();
		}
		if (req==null)
			return "";
		// getSession() creates a session when none exists, so resolving a path can start one.
		// getRealPath returns null when the container cannot map the path to a file on disk.
		String strPath = req.getSession().getServletContext().getRealPath(strVPath);
		if (strPath==null)
		{
			m_strLastError ="can't getRealPath!";
			return "";
		}
		return strPath;
    }

    /**
     * Writes one line of text to the page. Unlike the rendering methods it fetches the writer on
     * every call and prefers the PageContext when both sources are set, so it still writes even
     * when jwout and pwout are both set.
     */
    public void ResponseWrite(String strValue)
    {
		if (pageContext==null&&(Response==null))
			return ;
		if (pageContext!=null)
		{
			JspWriter out=null;
			try
			{
				// Taking the writer from the PageContext on each call follows any writer the page
				// has pushed since construction, instead of relying on the jwout captured earlier.
				out = pageContext.getOut();
			}
			catch (Exception ex)
			{
				m_strLastError = ex.getMessage();
				return;
			}
			if (out==null)
				return;
			try
			{
				out.println(strValue);
			}
			catch(Exception ex)
			{
				m_strLastError = ex.getMessage();
			}
		} 
		else
		{
			if (Response!=null)
			{
				PrintWriter out=null;
				try
				{
					out = Response.getWriter();
				}
				catch (Exception ex)
				{
					m_strLastError = ex.getMessage();
					return;
				}
				if (out==null)
					return;
				try
				{
					// println ends the text with the platform line separator, so consecutive calls
					// land on separate lines of the page source.
					out.println(strValue);
				}
				catch(Exception ex)
				{
					m_strLastError = ex.getMessage();
				}
			}
		}
    }

    public void ResponseWrite(int iiValue)
    {
        // Converts the number to its decimal text, for example 42 becomes "42", and writes it as a
        // line.
        ResponseWrite(Integer.toString(iiValue));
    }

	/////////////////////////////////////////////////////////////////////////////
	//	数据源列表
	/////////////////////////////////////////////////////////////////////////////

	private void SetDataSourceEXs(DataSourceEX obj)
	{
		// Null entries are ignored. Everything else is appended, and the appended order is the
		// order the blocks appear in the XML.
		if (obj==null)
		{
			return;
		}
		if (DataSourceEXs==null)
		{
			DataSourceEXs = new ArrayList<>();
		}
		DataSourceEXs.add(obj);
	}
	
	private ArrayList<DataSourceEX> GetDataSourceEXs()
	{
		// Never returns null, so the later null checks on this result always pass and an empty
		// list renders an <EtCell> with no blocks.
		if (DataSourceEXs==null)
		{
			DataSourceEXs = new ArrayList<>();
		}
		return DataSourceEXs;
	}

	/////////////////////////////////////////////////////////////////////////////
	//	获得最后一次错误信息
	/////////////////////////////////////////////////////////////////////////////

	public String GetLastErr()
	{
		return GetLastError();
	}
	
	public String GetLastError()
	{
		// Returns "无错误" only while the field is null, which happens when a caught exception
		// carried no message. When nothing has failed the result is the initial "".
		if (m_strLastError==null)
			return "无错误";
		return m_strLastError;
	}

	/////////////////////////////////////////////////////////////
	//	LorsaVex 属性 定义
	/////////////////////////////////////////////////////////////

	public void SetID(String strValue)
	{
		SetObjectId(strValue);
	}
	
	public void SetObjectId(String strValue)
	{
		// The id becomes the <object> id attribute and also forms the hidden textarea id and the
		// script in GetJavaScript, so it must be set before rendering.
		ID = strValue;
	}
	
	public String GetID()
	{
		return GetObjectId();
	}
	
	public String GetObjectId()
	{
		if ((ID!="")&&(ID!=null))
			return ID;
		return "";
	}

    public void SetCodebase(String strValue)
    {
        m_strCodebase = strValue;
        Codebase = strValue;
    }

    public String GetCodebase()
    {
        // Reads m_strCodebase, which only SetCodebase changes, and yields "" when it was never
        // set.
        if ((m_strCodebase!="")&&(m_strCodebase!=null))
            return m_strCodebase;
        return "";
    }

	public void SetWindowStyle(String strValue)
	{
		WindowStyle = strValue;
	}
	
	public String GetWindowStyle()
	{
		if ((WindowStyle!="")&&(WindowStyle!=null))
			return WindowStyle;
		return "";
	}

	public void SetDataSource(String strValue)
	{
		DataSource = strValue;
	}
	
	public String GetDataSource()
	{
		if ((DataSource!="")&&(DataSource!=null))
			return DataSource;
		return "";
	}

	public void SetReadOnly(boolean flag)
	{
		ReadOnly = flag;
	}
	
	public boolean GetReadOnly()
	{
		return ReadOnly;
	}

	public void SetBorder3D(boolean flag)
	{
		Border3D = flag;
	}
	
	public boolean GetBorder3D()
	{
		return Border3D;
	}

	public void SetRuler(boolean flag)
	{
		Ruler = flag;
	}
	
	public boolean GetRuler()
	{
		return Ruler;
	}
	
	public void SetETChart(boolean flag)
	{
		ETChart = flag;
	}
	
	public boolean GetETChart()
	{
		return ETChart;
	}
	
	public void SetScrollV(boolean flag)
	{
		ScrollV = flag;
	}
	
	public boolean GetScrollV()
	{
		return ScrollV;
	}

	public void SetScrollH(boolean flag)
	{
		ScrollH = flag;
	}
	
	public boolean GetScrollH()
	{
		return ScrollH;
	}
	
	public void SetCursor(String strValue)
	{
		CursorURL = strValue;
	}
	
	public String GetCursor()
	{
		if ((CursorURL!="")&&(CursorURL!=null))
			return CursorURL;
		return "";
	}

	public void SetWidth(int iiValue)
	{
		Width = Integer.toString(iiValue);
	}

	public void SetWidth(String strValue)
	{
		Width = strValue;
	}

	public String GetWidth()
	{
		if ((Width!="")&&(Width!=null))
			return Width;
		return "";
	}

	public void SetHeight(int iiValue)
	{
		Height = Integer.toString(iiValue);
	}

	public void SetHeight(String strValue)
	{
		Height = strValue;
	}

	public String GetHeight()
	{
		if ((Height!="")&&(Height!=null))
			return Height;
		return "";
	}
	
	public void SetFileName(String strValue)
	{
		FileName = strValue;
	}

	public String GetFileName()
	{
		if ((FileName!="")&&(FileName!=null))
			return FileName;
		return "";
	}
	


	public void SetLic(String Vlaue)
	{
		// The license string takes precedence: when it is non-empty, rendering emits the Lic param
		// and ignores any license file path.
		m_strLicense = Vlaue;
	}
	
	public String GetLic()
	{
		if ((m_strLicense!="")&&(m_strLicense!=null))
			return m_strLicense;
		return "";
	}

	public void SetLicFile(String Vlaue)
	{
		m_strLicenseVFilepath = Vlaue;
	}
	
	public String GetLicFile()
	{
		if ((m_strLicenseVFilepath!="")&&(m_strLicenseVFilepath!=null))
			return m_strLicenseVFilepath;
		return "";
	}

	public void SetDataBind(boolean flag)
	{
		// When true, rendering appends the hidden XML textarea and the loading script after
		// </object>, which consumes every bound ResultSet at that point.
		BindDataSource = flag;
	}
	
	public boolean GetDataBind()
	{
		return BindDataSource;
	}


	/////////////////////////////////////////////////////////////////////////////
	//	获得输出ATGrid页面的脚本
	/////////////////////////////////////////////////////////////////////////////

    public String GetObjectHtml()
    {
        // Builds the same markup that ResponseObjHtml writes and returns it as a string. The one
        // difference is that here the data textarea is not wrapped in a <div>.
        String strHTML = "";     
        
		// The class id is fixed, and the id is placed inside single quotes exactly as set.
		strHTML += "<object classid='clsid:D0CB6A0C-E656-4BF4-BD2D-6AE5EC183D7C' id='"+ID+"' ";
		if ((Codebase!=null)&&(Codebase!=""))
		{
			strHTML += "CODEBASE='"+Codebase+"' ";
		}
		strHTML += "width='"+Width+"' ";
		strHTML += "height='"+Height+"' ";
        // The style text goes inside double quotes, so it should use single quotes internally.
        String strObjectStyle = GetObjectStyle();
		if ((strObjectStyle!=null)&&(strObjectStyle!=""))
		{
			strHTML += " style=\""+strObjectStyle+"\" ";
		}
		// Appended as-is after the preceding attributes and their trailing space, so it should be
		// complete attribute text such as name='v'.
		String strObjectProperty = GetObjectProperty();
		if ((strObjectProperty!=null)&&(strObjectProperty!=""))
		{
			strHTML += strObjectProperty;
		}
		strHTML += ">\r\n";
		
		// Border3D, Ruler and ETChart are always emitted, as true or false, so the control never
		// falls back to its own defaults for them.
		if (Border3D)
		{
			strHTML += "<param name='Border3D' value='true'>\r\n";
		}
		else
		{
			strHTML += "<param name='Border3D' value='false'>\r\n";	 	 
		}
		if (Ruler)
		{
			strHTML += "<param name='Ruler' value='true'>\r\n";
		}
		else
		{
			strHTML += "<param name='Ruler' value='false'>\r\n";
		}
		if (ETChart)
		{
			strHTML += "<param name='ETChart' value='true'>\r\n";
		}
		else
		{
			strHTML += "<param name='ETChart' value='false'>\r\n";
		}
		if ((FileName!=null)&&(FileName!=""))
		{
			strHTML += "<param name='filename' value='"+FileName+"'>\r\n";
		}
		if ((WindowStyle!=null)&&(WindowStyle!=""))
		{
			strHTML += "<param name='WindowStyle' value='"+WindowStyle+"'>\r\n";
		}
		if ((DataSource!=null)&&(DataSource!=""))
		{
			strHTML += "<param name='DataSource' value='"+DataSource+"'>\r\n";
		}
		// Boolean fields concatenate as "true" or "false", so these three params are always
		// present.
		strHTML += "<param name='ScrollV' value='"+ScrollV+"'>\r\n";
		strHTML += "<param name='ScrollH' value='"+ScrollH+"'>\r\n";
		strHTML += "<param name='ReadOnly' value='"+ReadOnly+"'>\r\n"; 
		if ((CursorURL!=null)&&(CursorURL!=""))
		{
			strHTML += "<param name='Cursor' value='"+CursorURL+"'>\r\n";
		}
		// At most one license param is written: Lic when a license string is set, otherwise
		// LicFile when a path is set, otherwise neither.
		if ((m_strLicense!=null)&&(m_strLicense!=""))
		{
			strHTML += "<param name='Lic' value='"+m_strLicense+"'>\r\n";
		}
		else
		{
			if ((m_strLicenseVFilepath!=null)&&(m_strLicenseVFilepath!=""))
			{
				strHTML += "<param name='LicFile' value='"+m_strLicenseVFilepath+"'>\r\n";
			}
		}
		strHTML += "</object>\r\n";
		if (BindDataSource)
		{
			// With the default id this becomes "__LorsaVex1_Xml_Data__", the same name
			// GetJavaScript looks up.
			String strXmlDataId = "__"+GetID()+"_Xml_Data__";
			strHTML += "<textarea id='"+strXmlDataId+"' style='display:none;'>\r\n";
			// GetXML reads the bound ResultSets at this point, so rendering twice finds them
			// already advanced or closed and the second document loses those rows.
			strHTML += HtmlText(GetXML());
			strHTML += "</textarea>\r\n";
			strHTML += GetJavaScript();
		}
        return strHTML;
    }

	/////////////////////////////////////////////////////////////////////////////
	//	输出对象HTML脚本
	/////////////////////////////////////////////////////////////////////////////

	public void Response()
	{
		// Response, ResponseEx and ResponseObject all delegate here and write identical markup.
		ResponseObjHtml();
	}
	
	public void ResponseEx()
	{
		ResponseObjHtml();
	}
	
	public void ResponseObject()
	{
		ResponseObjHtml();
	}
	
    public void ResponseObjHtml()
    {
		// With no captured writer nothing is written and no error is recorded.
		if (jwout==null&&(pwout==null))
			return;
		// The catch discards every exception, including I/O errors from the JspWriter, so a
		// failure partway leaves truncated markup on the page and m_strLastError unchanged.
		try
		{
			// This branch serves the servlet constructor and the branch below serves a
			// PageContext. Their bodies are identical apart from the writer type, so a change to
			// one must be made to the other.
			if (jwout==null&&(pwout!=null))
			{
				PrintWriter out = pwout;
				out.print("<object classid='clsid:D0CB6A0C-E656-4BF4-BD2D-6AE5EC183D7C' id='"+ID+"' ");
				if ((Codebase!=null)&&(Codebase!=""))
				{
					out.print("CODEBASE='"+Codebase+"' ");
				}
				out.print("width='"+Width+"' ");
				out.print("height='"+Height+"' ");
				String strObjectStyle = GetObjectStyle();
				if ((strObjectStyle!=null)&&(strObjectStyle!=""))
				{
					out.print(" style=\""+strObjectStyle+"\" ");
				}
				String strObjectProperty = GetObjectProperty();
				if ((strObjectProperty!=null)&&(strObjectProperty!=""))
				{
					out.print(strObjectProperty);
				}
				out.print(">\r\n");
				
				if (Border3D)
				{
					out.print("<param name='Border3D' value='true'>\r\n");
				}
				else
				{
					out.print("<param name='Border3D' value='false'>\r\n");	 	 
				}
				if (Ruler)
				{
					out.print("<param name='Ruler' value='true'>\r\n");
				}
				else
				{
					out.print("<param name='Ruler' value='false'>\r\n");
				}
				if (ETChart)
				{
					out.print("<param name='ETChart' value='true'>\r\n");
				}
				else
				{
					out.print("<param name='ETChart' value='false'>\r\n");
				}
				if ((FileName!=null)&&(FileName!=""))
				{
					out.print("<param name='filename' value='"+FileName+"'>\r\n");
				}
				if ((WindowStyle!=null)&&(WindowStyle!=""))
				{
					out.print("<param name='WindowStyle' value='"+WindowStyle+"'>\r\n");
				}
				if ((DataSource!=null)&&(DataSource!=""))
				{
					out.print("<param name='DataSource' value='"+DataSource+"'>\r\n");
				}
				out.print("<param name='ScrollV' value='"+ScrollV+"'>\r\n");
				out.print("<param name='ScrollH' value='"+ScrollH+"'>\r\n");
				out.print("<param name='ReadOnly' value='"+ReadOnly+"'>\r\n"); 
				if ((CursorURL!=null)&&(CursorURL!=""))
				{
					out.print("<param name='Cursor' value='"+CursorURL+"'>\r\n");
				}
				if ((m_strLicense!=null)&&(m_strLicense!=""))
				{
					out.print("<param name='Lic' value='"+m_strLicense+"'>\r\n");
				}
				else
				{
					if ((m_strLicenseVFilepath!=null)&&(m_strLicenseVFilepath!=""))
					{
						out.print("<param name='LicFile' value='"+m_strLicenseVFilepath+"'>\r\n");
					}
				}
				out.print("</object>\r\n");
				// The <div> wrapper is written only by this streaming path, not by GetObjectHtml.
				if (BindDataSource)
				{
					String strXmlDataId = "__"+GetID()+"_Xml_Data__";
					out.print("<div>\r\n");
					out.print("<textarea id='"+strXmlDataId+"' style='display:none;'>\r\n");
					out.print(HtmlText(GetXML()));
					out.print("</textarea>\r\n");
					out.print("</div>\r\n");
					out.print(GetJavaScript());
				} 
			} 
			if (jwout!=null&&(pwout==null))
			{
				JspWriter out = jwout;
				
				out.print("<object classid='clsid:D0CB6A0C-E656-4BF4-BD2D-6AE5EC183D7C' id='"+ID+"' ");
				if ((Codebase!=null)&&(Codebase!=""))
				{
					out.print("CODEBASE='"+Codebase+"' ");
				}
				out.print("width='"+Width+"' ");
				out.print("height='"+Height+"' ");
				String strObjectStyle = GetObjectStyle();
				if ((strObjectStyle!=null)&&(strObjectStyle!=""))
				{
					out.print(" style=\""+strObjectStyle+"\" ");
				}
				String strObjectProperty = GetObjectProperty();
				if ((strObjectProperty!=null)&&(strObjectProperty!=""))
				{
					out.print(strObjectProperty);
				}
				out.print(">\r\n");
				
				if (Border3D)
				{
					out.print("<param name='Border3D' value='true'>\r\n");
				}
				else
				{
					out.print("<param name='Border3D' value='false'>\r\n");	 	 
				}
				if (Ruler)
				{
					out.print("<param name='Ruler' value='true'>\r\n");
				}
				else
				{
					out.print("<param name='Ruler' value='false'>\r\n");
				}
				if (ETChart)
				{
					out.print("<param name='ETChart' value='true'>\r\n");
				}
				else
				{
					out.print("<param name='ETChart' value='false'>\r\n");
				}
				if ((FileName!=null)&&(FileName!=""))
				{
					out.print("<param name='filename' value='"+FileName+"'>\r\n");
				}
				if ((WindowStyle!=null)&&(WindowStyle!=""))
				{
					out.print("<param name='WindowStyle' value='"+WindowStyle+"'>\r\n");
				}
				if ((DataSource!=null)&&(DataSource!=""))
				{
					out.print("<param name='DataSource' value='"+DataSource+"'>\r\n");
				}
				out.print("<param name='ScrollV' value='"+ScrollV+"'>\r\n");
				out.print("<param name='ScrollH' value='"+ScrollH+"'>\r\n");
				out.print("<param name='ReadOnly' value='"+ReadOnly+"'>\r\n"); 
				if ((CursorURL!=null)&&(CursorURL!=""))
				{
					out.print("<param name='Cursor' value='"+CursorURL+"'>\r\n");
				}
				if ((m_strLicense!=null)&&(m_strLicense!=""))
				{
					out.print("<param name='Lic' value='"+m_strLicense+"'>\r\n");
				}
				else
				{
					if ((m_strLicenseVFilepath!=null)&&(m_strLicenseVFilepath!=""))
					{
						out.print("<param name='LicFile' value='"+m_strLicenseVFilepath+"'>\r\n");
					}
				}
				out.print("</object>\r\n");
				if (BindDataSource)
				{
					String strXmlDataId = "__"+GetID()+"_Xml_Data__";
					out.print("<div>\r\n");
					out.print("<textarea id='"+strXmlDataId+"' style='display:none;'>\r\n");
					out.print(HtmlText(GetXML()));
					out.print("</textarea>\r\n");
					out.print("</div>\r\n");
					out.print(GetJavaScript());
				} 
			}
		}
		catch(Exception ex)
		{}
    }

	/////////////////////////////////////////////////////////////////////////////
	//	输出构成XML数据的脚本
	/////////////////////////////////////////////////////////////////////////////

	public void ResponseXmlData()
	{
		// Writes the whole XML document straight to the page; GetXML produces the same document as
		// a string. The block writers called below write through the same jwout or pwout, so their
		// output lands between the <EtCell> tags.
		if (jwout==null&&(pwout==null))
			return;
		try
		{
			if (jwout==null&&(pwout!=null))
			{
				PrintWriter out = pwout;

				// The prolog declares gb2312, and the response's own character encoding has to
				// match it for a client to parse the document.
				out.print("<?xml version='1.0' encoding='gb2312'?>\r\n");
				String strLorsaVexStyle = GetLorsaVexStyle();
				if ((strLorsaVexStyle!=null)&&(strLorsaVexStyle!=""))
				{
					out.print("<EtCell style=\""+strLorsaVexStyle+"\">\r\n");
				}
				else
				{
					out.print("<EtCell>\r\n");
				}
				ArrayList<DataSourceEX> myDataSourceEXs = GetDataSourceEXs();
				if (myDataSourceEXs!=null)
				{
					for(int i=0;i<myDataSourceEXs.size();i++)
					{
						DataSourceEX myDataSourceEX = myDataSourceEXs.get(i);
						// Entries flagged "1" are written from their name/value array. All others
						// are written from their ResultSet: type ETSet, compared ignoring case,
						// gives a multi-row RowData, any other type gives a single-row AliasData,
						// and a non-null field list switches either one to mapped columns.
						if (myDataSourceEX.GetFlag()=="1")
						{
							ResponseAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetValueList());
						}
						else
						{
							if (myDataSourceEX.GetFieldList()==null)
							{
								if (myDataSourceEX.GetType().compareToIgnoreCase("ETSet")==0)
								{
									ResponseETSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData());
								}
								else
								{
									ResponseAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData());
								}
							}
							else
							{
								if (myDataSourceEX.GetType().compareToIgnoreCase("ETSet")==0)
								{
									ResponseETSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData(),myDataSourceEX.GetFieldList());
								}
								else
								{
									ResponseAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData(),myDataSourceEX.GetFieldList());
								}
							}
						}
					}
				}
				out.print("</EtCell>\r\n");
			} 
			if (jwout!=null&&(pwout==null))
			{
				JspWriter out = jwout;

				out.print("<?xml version='1.0' encoding='gb2312'?>\r\n");
				String strLorsaVexStyle = GetLorsaVexStyle();
				if ((strLorsaVexStyle!=null)&&(strLorsaVexStyle!=""))
				{
					out.print("<EtCell style=\""+strLorsaVexStyle+"\">\r\n");
				}
				else
				{
					out.print("<EtCell>\r\n");
				}
				ArrayList<DataSourceEX> myDataSourceEXs = GetDataSourceEXs();
				if (myDataSourceEXs!=null)
				{
					for(int i=0;i<myDataSourceEXs.size();i++)
					{
						DataSourceEX myDataSourceEX = myDataSourceEXs.get(i);
						if (myDataSourceEX.GetFlag().compareToIgnoreCase("1")==0)
						{
							ResponseAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetValueList());
						}
						else
						{
							if (myDataSourceEX.GetFieldList()==null)
							{
								if (myDataSourceEX.GetType().compareToIgnoreCase("ETSet")==0)
								{
									ResponseETSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData());
								}
								else
								{
									ResponseAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData());
								}
							}
							else
							{
								if (myDataSourceEX.GetType().compareToIgnoreCase("ETSet")==0)
								{
									ResponseETSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData(),myDataSourceEX.GetFieldList());
								}
								else
								{
									ResponseAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData(),myDataSourceEX.GetFieldList());
								}
							}
						}
					}
				}
				out.print("</EtCell>\r\n");			
			}
		}
		catch(Exception ex)
		{}
	}

	//////////////////////////////////////////////////////////////////////////////////
	//	内部（私有）方法,生成XML块
	//////////////////////////////////////////////////////////////////////////////////

	private void ResponseETSetDataXML(String name, ResultSet rs)
	{
		// Writes one <RowData> element with a <Row> for every remaining row of the ResultSet. This
		// method does not close the set but leaves its cursor past the last row.
		if ((name==null || name.trim()=="") || rs==null)
		{
			return;
		}
		if (jwout==null&&(pwout==null))
			return;
		try
		{
			if (jwout==null&&(pwout!=null))
			{
				PrintWriter out = pwout;
				String strETSetStyle = GetETSetStyle(name);
				if ((strETSetStyle!=null)&&(strETSetStyle!=""))
				{
					out.print("<RowData name='"+name+"' style=\""+strETSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<RowData name='"+name+"'>\r\n");
				}
				// Reading starts from the current cursor, so rows the caller has already stepped
				// past are not written.
				while (rs.next())
				{
					out.print("<Row>");
					// Each column becomes a child element named after its column name. For
					// example, column ID with value 7 gives <ID><![CDATA[7]]></ID>.
					ResultSetMetaData rsmd = rs.getMetaData();

					for(int i=1;i<=rsmd.getColumnCount();i++) 
					{
						String strFieldName = rsmd.getColumnName(i);
						String strFieldValue = rs.getString(i);
						// SQL NULL comes back from getString as null and is written as an empty
						// CDATA section.
						if (strFieldValue==""||(strFieldValue==null))
						{
							strFieldValue = "";
						}
						out.print("  <"+strFieldName+">");
						out.print("<![CDATA[");
						out.print(CDataText(strFieldValue));
						out.print("]]>");
						out.print("</"+strFieldName+">\r\n");
					}
					out.print("</Row>\r\n");
				}
				// No line break follows </RowData>, so the next block begins on the same line.
				out.print("</RowData>");
			} 
			if (jwout!=null&&(pwout==null))
			{
				JspWriter out = jwout;
				String strETSetStyle = GetETSetStyle(name);
				if ((strETSetStyle!=null)&&(strETSetStyle!=""))
				{
					out.print("<RowData name='"+name+"' style=\""+strETSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<RowData name='"+name+"'>\r\n");
				}
				while (rs.next())
				{
					out.print("<Row>");
					ResultSetMetaData rsmd = rs.getMetaData();

					for(int i=1;i<=rsmd.getColumnCount();i++) 
					{
						String strFieldName = rsmd.getColumnName(i);
						String strFieldValue = rs.getString(i);
						if (strFieldValue==""||(strFieldValue==null))
						{
							strFieldValue = "";
						}
						out.print("  <"+strFieldName+">");
						out.print("<![CDATA[");
						out.print(CDataText(strFieldValue));
						out.print("]]>");
						out.print("</"+strFieldName+">\r\n");
					}
					out.print("</Row>\r\n");
				}
				out.print("</RowData>");
			}
		}
		catch(Exception ex)
		{}
	}

	//////////////////////////////////////////////////////////////////////////////////
	//	内部（私有）方法,生成XML块
	//////////////////////////////////////////////////////////////////////////////////
	
	private void ResponseETSetDataXML(String name, ResultSet rs, String[] fieldList)
	{
		// Each fieldList entry maps an output element name to a source column. A row is written
		// only with the mapped columns, in fieldList order.
		if ((name==null || name.trim()=="") || rs==null || fieldList==null)
		{
			return;
		}
		if (jwout==null&&(pwout==null))
			return;
		try
		{
			if (jwout==null&&(pwout!=null))
			{
				PrintWriter out = pwout;
				String strETSetStyle = GetETSetStyle(name);
				if ((strETSetStyle!=null)&&(strETSetStyle!=""))
				{
					out.print("<RowData name='"+name+"' style=\""+strETSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<RowData name='"+name+"'>\r\n");
				}
				while (rs.next())
				{
					out.print("<Row>");
					for (int j=0; j<fieldList.length; j++)
					{
						// 字段映射格式为 "输出名=列名"
						String[] list = fieldList[j].split("=");
						if (list.length>1)
						{
							String strFieldName = list[1];
							String strFieldValue;
							try{
								strFieldValue = rs.getString(strFieldName);
							}
							catch(SQLException ex)
							{
								// A column name the ResultSet does not have throws SQLException.
								// Only that field is left out, and the rest of the row is still
								// written.
								continue;
							}
							strFieldName = list[0];
							if (strFieldValue==""||(strFieldValue==null))
							{
								strFieldValue = "";
							}
							out.print("  <"+strFieldName+">");
							out.print("<![CDATA[");
							out.print(CDataText(strFieldValue));
							out.print("]]>");
							out.print("</"+strFieldName+">\r\n");
						}
					}
					out.print("</Row>\r\n");
				}
				out.print("</RowData>");
			} 
			if (jwout!=null&&(pwout==null))
			{
				JspWriter out = jwout;
				String strETSetStyle = GetETSetStyle(name);
				if ((strETSetStyle!=null)&&(strETSetStyle!=""))
				{
					out.print("<RowData name='"+name+"' style=\""+strETSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<RowData name='"+name+"'>\r\n");
				}
				while (rs.next())
				{
					out.print("<Row>");
					for (int j=0; j<fieldList.length; j++)
					{
						String[] list = fieldList[j].split("=");
						if (list.length>1)
						{
							String strFieldName = list[1];
							String strFieldValue;
							try{
								strFieldValue = rs.getString(strFieldName);
							}
							catch(SQLException ex)
							{
								continue;
							}
							strFieldName = list[0];
							if (strFieldValue==""||(strFieldValue==null))
							{
								strFieldValue = "";
							}
							out.print("  <"+strFieldName+">");
							out.print("<![CDATA[");
							out.print(CDataText(strFieldValue));
							out.print("]]>");
							out.print("</"+strFieldName+">\r\n");
						}
					}
					out.print("</Row>\r\n");
				}
				out.print("</RowData>");
			}
		}
		catch(Exception ex)
		{
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	//	内部（私有）方法,生成XML块
	//////////////////////////////////////////////////////////////////////////////////
	
	private void ResponseAliasSetDataXML(String name, String[] arrList)
	{
		// The error codes mark which step stopped: ERR0000 for the name, ERR0001 for the array,
		// ERR0002 for the writer, and ERR0003 for anything thrown while writing.
		if (name==null || name.trim()=="")
		{
			m_strLastError = "ERR0000";
			return;
		}
	    if (arrList==null || arrList.length<1)
	    {
	    	m_strLastError = "ERR0001";
	    	return;
	    }

		if (jwout==null&&(pwout==null))
		{
			m_strLastError = "ERR0002";
			return;
		}
		try
		{
			if (jwout==null&&(pwout!=null))
			{
				PrintWriter out = pwout;

				String strAliasSetStyle = GetAliasSetStyle();
				if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
				{
					out.print("<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<AliasData name='"+name+"'>\r\n");
				}
				// Element 0 is the child element name and element 1 its value. An array of length
				// one passes the length check above, but indexing element 1 throws and ends in the
				// catch as ERR0003.
				String strFieldName = arrList[0];
				String strFieldValue = arrList[1];
				if (strFieldValue==null || (strFieldValue==""))
				{
					strFieldValue = "";
				}
				out.print("  <"+strFieldName+">");
				out.print("<![CDATA[");
				out.print(CDataText(strFieldValue));
				out.print("]]>");
				// Unlike the string-building GetAliasSetDataXML, no line break separates the child
				// from </AliasData>.
				out.print("</"+strFieldName+">");
				out.print("</AliasData>\r\n");
			} 
			if (jwout!=null&&(pwout==null))
			{
				JspWriter out = jwout;
				String strAliasSetStyle = GetAliasSetStyle();
				if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
				{
					out.print("<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<AliasData name='"+name+"'>\r\n");
				}
				String strFieldName = arrList[0];
				String strFieldValue = arrList[1];
				if (strFieldValue==null || (strFieldValue==""))
				{
					strFieldValue = "";
				}
				out.print("  <"+strFieldName+">");
				out.print("<![CDATA[");
				out.print(CDataText(strFieldValue));
				out.print("]]>");
				out.print("</"+strFieldName+">");
				out.print("</AliasData>\r\n");			
			}
		}
		catch(Exception ex)
		{
	        m_strLastError = "ERR0003";
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	//	内部（私有）方法,生成XML块
	//////////////////////////////////////////////////////////////////////////////////
	
	private void ResponseAliasSetDataXML(String name, ResultSet rs)
	{
		// Writes an <AliasData> block from the first remaining row only, with one child element
		// per column. An empty ResultSet yields an empty block.
		if ((name==null || name.trim()=="") || rs==null)
		{
			return;
		}
		if (jwout==null&&(pwout==null))
			return;
		try
		{
			if (jwout==null&&(pwout!=null))
			{
				PrintWriter out = pwout;
				String strAliasSetStyle = GetAliasSetStyle();
				if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
				{
					out.print("<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<AliasData name='"+name+"'>\r\n");
				}
				ResultSetMetaData rsmd = rs.getMetaData();
				// Only one row is read, so in a multi-row result every row after the first is
				// ignored.
				if (rs.next())
				{
					for(int i=1;i<=rsmd.getColumnCount();i++) 
					{
						String strFieldName = rsmd.getColumnName(i);
						String strFieldValue = rs.getString(i);
						if (strFieldValue==null || (strFieldValue==""))
						{
							strFieldValue = "";
						}
						out.print("  <"+strFieldName+">");
						out.print("<![CDATA[");
						out.print(CDataText(strFieldValue));
						out.print("]]>");
						// Child elements are written without separating line breaks, so the whole
						// block sits on a single line.
						out.print("</"+strFieldName+">");
					}
				}
				out.print("</AliasData>\r\n");
			} 
			if (jwout!=null&&(pwout==null))
			{
				JspWriter out = jwout;
				String strAliasSetStyle = GetAliasSetStyle();
				if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
				{
					out.print("<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<AliasData name='"+name+"'>\r\n");
				}
				ResultSetMetaData rsmd = rs.getMetaData();
				if (rs.next())
				{
					for(int i=1;i<=rsmd.getColumnCount();i++) 
					{
						String strFieldName = rsmd.getColumnName(i);
						String strFieldValue = rs.getString(i);
						if (strFieldValue==null || (strFieldValue==""))
						{
							strFieldValue = "";
						}
						out.print("  <"+strFieldName+">");
						out.print("<![CDATA[");
						out.print(CDataText(strFieldValue));
						out.print("]]>");
						out.print("</"+strFieldName+">");
					}
				}
				out.print("</AliasData>\r\n");			
			}
		}
		catch(Exception ex)
		{
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	//	内部（私有）方法,生成XML块
	//////////////////////////////////////////////////////////////////////////////////
	
	private void ResponseAliasSetDataXML(String name, ResultSet rs, String[] fieldList)
	{
		// Combines the single-row rule of the plain alias block with the output=column mapping of
		// the mapped ETSet writer.
		if ((name==null || name.trim()=="") || rs==null || fieldList==null)
		{
			return;
		}
		if (jwout==null&&(pwout==null))
			return;
		try
		{
			if (jwout==null&&(pwout!=null))
			{
				PrintWriter out = pwout;
				String strAliasSetStyle = GetAliasSetStyle();
				if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
				{
					out.print("<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<AliasData name='"+name+"'>\r\n");
				}
				if (rs.next())
				{
					// Entries without '=' and columns the ResultSet lacks are skipped one by one,
					// in the same way as in the mapped ETSet writer.
					for (int ii=0; ii<fieldList.length; ii++)
					{
						String[] list = fieldList[ii].split("=");
						if (list.length>1)
						{
							String strFieldName = list[1];
							String strFieldValue;
							try{
								strFieldValue = rs.getString(strFieldName);
							}
							catch(SQLException ex)
							{
								continue;
							}
							strFieldName = list[0];
							if (strFieldValue==""||(strFieldValue==null))
							{
								strFieldValue = "";
							}
							out.print("  <"+strFieldName+">");
							out.print("<![CDATA[");
							out.print(CDataText(strFieldValue));
							out.print("]]>");
							out.print("</"+strFieldName+">\r\n");
						}
					}
				}
				out.print("</AliasData>\r\n");
			} 
			if (jwout!=null&&(pwout==null))
			{
				JspWriter out = jwout;
				String strAliasSetStyle = GetAliasSetStyle();
				if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
				{
					out.print("<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n");
				}
				else
				{
					out.print("<AliasData name='"+name+"'>\r\n");
				}
				if (rs.next())
				{
					for (int ii=0; ii<fieldList.length; ii++)
					{
						String[] list = fieldList[ii].split("=");
						if (list.length>1)
						{
							String strFieldName = list[1];
							String strFieldValue;
							try{
								strFieldValue = rs.getString(strFieldName);
							}
							catch(SQLException ex)
							{
								continue;
							}
							strFieldName = list[0];
							if (strFieldValue==""||(strFieldValue==null))
							{
								strFieldValue = "";
							}
							out.print("  <"+strFieldName+">");
							out.print("<![CDATA[");
							out.print(CDataText(strFieldValue));
							out.print("]]>");
							out.print("</"+strFieldName+">\r\n");
						}
					}
				}
				out.print("</AliasData>\r\n");			
			}		 
		}
		catch(Exception ex)
		{
		}
	}

	/////////////////////////////////////////////////////////////
	//	以下为数据绑定属性输出方法
	/////////////////////////////////////////////////////////////

	public String GetJavaScript()
	{
		// Builds the script that loads the hidden textarea's XML into the control and then redraws
		// it.
		String strJSHeader = "<script language='javascript'> \r\n";
		String strJSFooter = "</script>\r\n";
	
		// The variable declared here is the id followed by "1", for example LorsaVex1 gives
		// LorsaVex11, while the calls below go through the plain id name itself.
		String strJSBody = "var "+GetID()+"1 = document.getElementById('"+GetID()+"'); \r\n";
		// Browsers expose an element with an id as a global of that name. With id LorsaVex1 this
		// emits LorsaVex1.ImportXML(document.getElementById('__LorsaVex1_Xml_Data__').value), and
		// reading value returns the XML unescaped.
		strJSBody += GetID()+".ImportXML(document.getElementById('__"+GetID()+"_Xml_Data__').value); \r\n";
	
		// Redraw runs after the import, so the control repaints with the loaded data.
		strJSBody += GetID()+".Redraw(); \r\n";
		
		return strJSHeader+strJSBody+strJSFooter;
	}
	
	/**
	 * Assembles the same <EtCell> document as ResponseXmlData but returns it as a string, so
	 * GetObjectHtml can embed it.
	 */
	public String GetXML()
	{
		ArrayList<DataSourceEX> myDataSourceEXs = GetDataSourceEXs();
		String strXMLHeader = "<?xml version='1.0' encoding='gb2312'?>\r\n";
		String strLorsaVexStyle = GetLorsaVexStyle();
		if ((strLorsaVexStyle!=null)&&(strLorsaVexStyle!=""))
		{
			strXMLHeader += "<EtCell style=\""+strLorsaVexStyle+"\">\r\n";
		}
		else
		{
			strXMLHeader += "<EtCell>\r\n";
		}
		String strXMLBody = "";
		String strXMLFooter = "</EtCell>\r\n";
		// GetDataSourceEXs never returns null, so this early return never runs. An empty list
		// produces just the header and footer.
		if (myDataSourceEXs==null)
		{
			return strXMLHeader+" "+strXMLFooter;
		}
		for(int i=0;i<myDataSourceEXs.size();i++)
		{
			DataSourceEX myDataSourceEX = myDataSourceEXs.get(i);
			// The dispatch matches ResponseXmlData: value arrays, then ETSet or alias blocks, each
			// with or without a field map.
			if (myDataSourceEX.GetFlag()=="1")
			{
				strXMLBody += GetAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetValueList());
			}
			else
			{
				if (myDataSourceEX.GetFieldList()==null)
				{
					if (myDataSourceEX.GetType().compareToIgnoreCase("ETSet")==0)
					{
						strXMLBody += GetETSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData());
					}
					else
					{
						strXMLBody += GetAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData());
					}
				}
				else
				{
					if (myDataSourceEX.GetType().compareToIgnoreCase("ETSet")==0)
					{
						strXMLBody += GetETSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData(),myDataSourceEX.GetFieldList());
					}
					else
					{
						strXMLBody += GetAliasSetDataXML(myDataSourceEX.GetName(), myDataSourceEX.GetData(),myDataSourceEX.GetFieldList());
					}
				}
			}
		}
		return strXMLHeader+strXMLBody+strXMLFooter;
	}

	//////////////////////////////////////////////////////////////////////////////////
	//	绑定 AliasSet
	//	注意:
	//	如果自行设置了ResultSet的下标,则返回成功后必须立即将ResultSet下标复位
	//////////////////////////////////////////////////////////////////////////////////

	public boolean BindAliasSet(Connection conn,String sql,String[] field)
	{
		// The query runs now, but its rows are read only when GetXML or ResponseXmlData runs. The
		// connection must therefore stay open until rendering is finished.
		if ((conn==null) || (sql==null || sql.trim()=="") || field==null)
		{
			return false;
		}
		ResultSet rs = OpenResultSet(conn,sql);
		if (rs==null)
			return false;
		// Every AliasSet binding gets the fixed name "AliasSet1", so several bindings produce
		// several <AliasData name='AliasSet1'> blocks.
		SetDataSourceEXs(new DataSourceEX(rs,"AliasSet1","AliasSet",field));
		return true;
	}
	
	public boolean BindAliasSet(Connection conn,String sql)
	{
		if ((conn==null) || (sql==null || sql.trim()==""))
		{
			return false;
		}
		ResultSet rs = OpenResultSet(conn,sql);
		if (rs==null)
			return false;
		SetDataSourceEXs(new DataSourceEX(rs,"AliasSet1","AliasSet"));
		return true;
	}
	
	public boolean BindAliasSet(ResultSet rs,String[] field)
	{
		if (rs==null || field==null)
			return false;
		// The caller's ResultSet is stored as-is and read later from wherever its cursor then
		// stands.
		SetDataSourceEXs(new DataSourceEX(rs,"AliasSet1","AliasSet",field));
		return true;
	}
	
	public boolean BindAliasSet(ResultSet rs)
	{
	    if (rs==null)
			return false;
		SetDataSourceEXs(new DataSourceEX(rs,"AliasSet1","AliasSet"));
	    return true;
	}

	public boolean SetAliasValue(String AliasName,String Value)
	{
		// Both the name and the value must be non-empty. A call with an empty value returns false
		// and queues nothing.
		if ((AliasName==null || AliasName=="")||(Value==null || Value==""))
			return false;
		// Packs the pair in the element-name/value order the value-array block writers expect. For
		// example, SetAliasValue("Title","Q1") later renders <Title><![CDATA[Q1]]></Title> inside
		// an AliasData block.
		String[] arrValue = new String[2]; 
		arrValue[0] = AliasName;
		arrValue[1] = Value;
		SetDataSourceEXs(new DataSourceEX(arrValue,"AliasSet1","AliasSet"));
		return true;
	}
	
	public boolean BindAliasName(String AliasName,String Value)
	{
		return SetAliasValue( AliasName, Value);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	//	绑定 ETSet
	//	注意:
	//	如果自行设置了ResultSet的下标,则返回成功后必须立即将ResultSet下标复位
	//////////////////////////////////////////////////////////////////////////////////

	public boolean BindETSet(String name,Connection conn,String sql,String[] field)
	{
		// The name becomes the RowData name attribute and is also the key for GetETSetStyle, so
		// the style for this set must be registered under the same name, matched ignoring case.
		if ((name==null || name.trim()=="") || (conn==null) || (sql==null) || field==null)
		{
			return false;
		}
		ResultSet rs = OpenResultSet(conn,sql);
		if (rs==null)
			return false;
		// Unlike the alias bindings, each ETSet keeps the caller's name, so several sets stay
		// distinct in the XML.
		SetDataSourceEXs(new DataSourceEX(rs,name,"ETSet",field));
		return true;
	}
	
	public boolean BindETSet(String name,Connection conn,String sql)
	{
		if ((name==null || name.trim()=="") || (conn==null) || (sql==null))
		{
			return false;
		}
		ResultSet rs = OpenResultSet(conn,sql);
		if (rs==null)
			return false;
		SetDataSourceEXs(new DataSourceEX(rs,name,"ETSet"));
		return true;
	}
	
	public boolean BindETSet(String name,ResultSet rs,String[] field)
	{
		if ((name==null || name.trim()=="") || rs==null || field==null)
		{
			return false;
		}
		SetDataSourceEXs(new DataSourceEX(rs,name,"ETSet",field));
		return true;
	}
	
	public boolean BindETSet(String name,ResultSet rs)
	{
		if ((name==null || name.trim()=="") || rs==null)
		{
			return false;
		}
		SetDataSourceEXs(new DataSourceEX(rs,name,"ETSet"));
		return true;
	}

	public void RemoveAllBindAlias()
	{
		// Drops every queued entry, ETSet and alias alike. It does not close their ResultSets.
		if (DataSourceEXs!=null)
		{
			DataSourceEXs.clear();
		}
	}
	
	/**
	 * Builds the multi-row RowData block as a string. The ResultSet is closed in the finally
	 * block, so each such binding can be rendered only once.
	 */
	private String GetETSetDataXML(String name, ResultSet rs)
	{
		String strXML = "";
		if ((name==null || name.trim()=="") || rs==null)
		{
			return strXML;
		}
		try
		{
			String strETSetStyle = GetETSetStyle(name);
			if ((strETSetStyle!=null)&&(strETSetStyle!=""))
			{
				strXML = "<RowData name='"+name+"' style=\""+strETSetStyle+"\">\r\n";
			}
			else
			{
				strXML = "<RowData name='"+name+"'>\r\n";
			}
			// An SQLException at any row discards the whole block and returns "", including a
			// first call that finds the set already closed by an earlier render.
			while (rs.next())
			{
				strXML += "<Row>";
				ResultSetMetaData rsmd = rs.getMetaData();
				for(int i=1;i<=rsmd.getColumnCount();i++) 
				{
					String strFieldName = rsmd.getColumnName(i);
					String strFieldValue = rs.getString(i);
					if (strFieldValue==""||(strFieldValue==null))
					{
						strFieldValue = "";
					}
	                strXML += "  <"+strFieldName+">";
					strXML += "<![CDATA[";
					strXML += CDataText(strFieldValue);
					strXML += "]]>";
					strXML += "</"+strFieldName+">\r\n";
				}
				strXML += "</Row>\r\n";
			}
			strXML += "</RowData>";
		}
		catch (SQLException e)
		{
			return "";
		}
		finally
		{
			if (rs!=null)
			try
			{
				rs.close();
			}
			catch(Exception ex)
			{}
		}
		return strXML;
	}
	
	/**
	 * Unlike the unmapped version, this does not close the ResultSet. An SQLException partway
	 * keeps the rows built so far and still closes the RowData tag.
	 */
	private String GetETSetDataXML(String name, ResultSet rs, String[] fieldList)
	{
		String strXML = "";
		if ((name==null || name.trim()=="") || rs==null || fieldList==null)
		{
			return strXML;
		}
		String strETSetStyle = GetETSetStyle(name);
		if ((strETSetStyle!=null)&&(strETSetStyle!=""))
		{
			strXML = "<RowData name='"+name+"' style=\""+strETSetStyle+"\">\r\n";
		}
		else
		{
			strXML = "<RowData name='"+name+"'>\r\n";
		}
		try
		{
			while (rs.next())
			{
				strXML += "<Row>";
				for (int j=0; j<fieldList.length; j++)
				{
					// Uses the same output=column mapping as the streaming writer. For example,
					// "Qty=quantity" reads quantity and writes <Qty>.
					String[] list = fieldList[j].split("=");
					if (list.length>1)
					{
						String strFieldName = list[1];
						String strFieldValue;
						try{
							strFieldValue = rs.getString(strFieldName);
						}
						catch(SQLException ex)
						{
							continue;
						}
						strFieldName = list[0];
						if (strFieldValue==""||(strFieldValue==null))
						{
							strFieldValue = "";
						}
						strXML += "  <"+strFieldName+">";
						strXML += "<![CDATA[";
						strXML += CDataText(strFieldValue);
						strXML += "]]>";
						strXML += "</"+strFieldName+">\r\n";
					}
				}
				strXML += "</Row>\r\n";
			}
		}
		catch (SQLException e)
		{}
		strXML += "</RowData>";
		return strXML;
	}

	/**
	 * Reads only the first remaining row. An SQLException drops the whole block and returns "".
	 */
	private String GetAliasSetDataXML(String name, ResultSet rs)
	{
		String strXML = "";
		if ((name==null || name.trim()=="") || rs==null)
		{
			return strXML;
		}
		try
		{
			String strAliasSetStyle = GetAliasSetStyle();
			if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
			{
				strXML = "<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n";
			}
			else
			{
				strXML = "<AliasData name='"+name+"'>\r\n";
			}
			ResultSetMetaData rsmd = rs.getMetaData();
			if (rs.next())
			{
				for(int i=1;i<=rsmd.getColumnCount();i++) 
				{
					String strFieldName = rsmd.getColumnName(i);
					String strFieldValue = rs.getString(i);
					if (strFieldValue==null || (strFieldValue==""))
					{
						strFieldValue = "";
					}
					strXML += "  <"+strFieldName+">";
			        strXML += "<![CDATA[";
					strXML += CDataText(strFieldValue);
					strXML += "]]>";
					strXML += "</"+strFieldName+">";
				}
			}
			strXML += "</AliasData>\r\n";
		}
		catch (SQLException e)
		{
			return "";
		}
		return strXML;
	}

	/**
	 * A mapped single-row block. Unknown columns are skipped, while a failure on the row itself
	 * returns "".
	 */
	private String GetAliasSetDataXML(String name, ResultSet rs, String[] fieldList)
	{
		String strXML = "";
		if ((name==null || name.trim()=="") || rs==null || fieldList==null)
		{
			return strXML;
		}
		try
		{
			String strAliasSetStyle = GetAliasSetStyle();
			if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
			{
				strXML = "<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n";
			}
			else
			{
				strXML = "<AliasData name='"+name+"'>\r\n";
			}
			if (rs.next())
			{
				for (int ii=0; ii<fieldList.length; ii++)
				{
					String[] list = fieldList[ii].split("=");
					if ((list != null) && (list.length>1))
					{
						String strFieldName = list[1];
						String strFieldValue;
						try{
							strFieldValue = rs.getString(strFieldName);
						}
						catch(SQLException ex)
						{
							continue;
						}
						strFieldName = list[0];
						if (strFieldValue==""||(strFieldValue==null))
						{
							strFieldValue = "";
						}
						strXML += "  <"+strFieldName+">";
						strXML += "<![CDATA[";
						strXML += CDataText(strFieldValue);
						strXML += "]]>";
						strXML += "</"+strFieldName+">\r\n";
					}
				}
			}
			strXML += "</AliasData>\r\n";
		}
		catch (SQLException e)
		{
			return "";
		}
		return strXML;
	}

	/**
	 * ERR0005 flags a missing name and ERR0004 an empty array. An array of length one throws at
	 * element 1 after the opening tag has been built, and the catch returns just that opening tag.
	 */
	private String GetAliasSetDataXML(String name, String[] arrList)
	{
		String strXML = "";
		if (name==null || name.trim()=="")
		{
			m_strLastError = "ERR0005";
			return strXML;
		}
		if (arrList==null||arrList.length<1)
		{
			m_strLastError = "ERR0004";
			return strXML;
		}
		try
		{
			String strAliasSetStyle = GetAliasSetStyle();
			if ((strAliasSetStyle!=null)&&(strAliasSetStyle!=""))
			{
				strXML = "<AliasData name='"+name+"' style=\""+strAliasSetStyle+"\">\r\n";
			}
			else
			{
				strXML = "<AliasData name='"+name+"'>\r\n";
			}
			String strFieldName = arrList[0];
			String strFieldValue = arrList[1];
			if (strFieldValue==""||(strFieldValue==null))
			{
				strFieldValue = "";
			}
	        strXML += "  <"+strFieldName+">";
			strXML += "<![CDATA[";
			strXML += CDataText(strFieldValue);
			strXML += "]]>";
			strXML += "</"+strFieldName+">\r\n";
			strXML += "</AliasData>\r\n";
		}
		catch (Exception e)
		{
		}
		return strXML;
	}

	//	CDATA 中的值不能含 "]]>"，将其拆入两段 CDATA
	private static String CDataText(String strValue)
	{
		// For "a]]>b" the result is "a]]]]><![CDATA[>b", which a parser reads back as "a]]"
		// followed by ">b". A null argument would throw, so callers replace null values with ""
		// first.
		return strValue.replace("]]>", "]]]]><![CDATA[>");
	}

	//	放入 <textarea> 的文本按 HTML 转义，浏览器取 value 时还原
	private static String HtmlText(String strText)
	{
		// & is replaced first so that the entities added afterwards are not escaped again. For
		// example, "a<b&c" becomes "a&lt;b&amp;c", not "a&amp;lt;b…".
		return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private ResultSet OpenResultSet(Connection conn, String sql)
	{
		try
		{
			// The cursor is scroll-insensitive and read-only. The Statement is never closed here
			// because the ResultSet depends on it until rendering. Only SQLException is caught,
			// which is why callers reject a null connection beforehand.
			Statement stat = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			return stat.executeQuery(sql);
        }  
		catch(SQLException e)
		{
			m_strLastError = e.getMessage();
            return null;
        }
	}
	
	public String GetObjectStyle()
	{
		return m_strObjectStyle;
	}
	
	/**
	 * Always returns true, and the style is used verbatim in the <object> style attribute.
	 */
	public boolean SetObjectStyle(String strStyle)
	{
		m_strObjectStyle = strStyle;
		return true;
	}	
	
	public String GetObjectProperty()
	{
		return m_strObjectProperty;
	}
	
	public boolean SetObjectProperty(String strProperty)
	{
		m_strObjectProperty = strProperty;
		return true;
	}
	
	public String GetLorsaVexStyle()
	{
		return m_strLorsaVexStyle;
	}
	
	/**
	 * The style is written as the style attribute of the root <EtCell> element.
	 */
	public boolean SetLorsaVexStyle(String strStyle)
	{
		m_strLorsaVexStyle = strStyle;
		return true;
	}
	
	public String GetAliasSetStyle()
	{
		return m_strAliasSetStyle;
	}
	
	/**
	 * One style is shared by every AliasData block, unlike ETSet styles, which are kept per name.
	 */
	public boolean SetAliasSetStyle(String strStyle)
	{
		m_strAliasSetStyle = strStyle;
		return true;
	}
	
	public String GetETSetStyle(String strETSetName)
	{
		if ((strETSetName==null||strETSetName==""))
		{
			return "";
		}
		if (m_mapETSetStyle==null)
		{
			return "";
		}
		if (m_mapETSetStyle.size()<=0)
		{
			return "";
		}
		// The name is lower-cased before lookup. A style set for "Orders" is therefore found for
		// "ORDERS", and a name with no entry yields "".
		String strETSetNameLower = strETSetName.toLowerCase();
		if (m_mapETSetStyle.containsKey(strETSetNameLower)==false)
    	{
    		return "";
    	}
    	return m_mapETSetStyle.get(strETSetNameLower);
	}
	
	public boolean SetETSetStyle(String strETSetName,String strStyle)
	{
		if ((strETSetName==null||strETSetName==""))
		{
			return false;
		}
		if (m_mapETSetStyle==null)
		{
			m_mapETSetStyle = new Hashtable<>();
		}
		String strETSetNameLower = strETSetName.toLowerCase();
		// Hashtable rejects null values, so a null style throws NullPointerException here. A
		// second call with the same name, in any case, replaces the earlier style.
		m_mapETSetStyle.put(strETSetNameLower,strStyle);
    	return true;
	}
}
