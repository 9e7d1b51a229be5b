package com.alteto;

import android.os.Handler;
import android.os.Message;

import com.alteto.unit.ReLog;

final class InitMessageHandler extends Handler {
	final InitProcess process;
	
	InitMessageHandler(InitProcess process)
	{
		this.process = process;
	}
	
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case InitProcess.defaultCode:
			ReLog.d("init","exeVector=" + this.process.xmlParser.exeVector);
			if ((this.process.xmlParser.exeVector != null) && (this.process.xmlParser.exeVector.size()> 0)) 
			{
			  for(int i = 0; i < this.process.xmlParser.exeVector.size(); i++) 
			  {
				  String cmd = (String)this.process.xmlParser.exeVector.elementAt(i);
				  this.process.cmd.parserCmd(cmd);
			  }
			}
			break;
		}
	}
}
