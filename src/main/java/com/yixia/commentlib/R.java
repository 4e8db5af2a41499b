package com.yixia.commentlib;

public final class R {
	public static final class  id
	{
		public static final int btn_send=2131230779;
		public static final int root=2131231074;
		public static final int send_msg_layout=2131231105;
	}
	public static final class  layout
	{
		public static final int view_comment_box=2131361963;
	}

	public static final class  string
	{
		public static final int   app_name=2131558616;

	}

}
