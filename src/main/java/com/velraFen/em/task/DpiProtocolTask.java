package com.velraFen.em.task;

import com.velraFen.em.service.DpiProtocolService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class DpiProtocolTask {

	private Log logger = LogFactory.getLog(getClass());
	
	@Autowired
	private DpiProtocolService dpiProtocolService;
	
	/**
	 * fixedDelay counts from the end of the previous run, so runs never overlap.
	 */
	@Scheduled(fixedDelay = 1000 * 60 * 5) // 五分钟操作一次
	public void deleteDpiProtocolFlows(){
		try {
			dpiProtocolService.deleteDpiProtocolFlows();
		} catch (Exception ex) {
			logger.error("删除DpiProtocolFlows数据异常", ex);
		}
	}
	
	@Scheduled(fixedDelay = 1000 * 10) //10秒操作一次
	public void executeSync(){
		long lastId = 0;
		// Each call resumes after lastId; a positive return means more remain, and zero or less
		// or an error ends this pass.
		do{
			try{
				lastId = dpiProtocolService.syncDpiProtocol(lastId);
			}catch(Exception e){
				logger.error(e);
				lastId = 0;
			}
		}while(lastId>0);
	}
}
