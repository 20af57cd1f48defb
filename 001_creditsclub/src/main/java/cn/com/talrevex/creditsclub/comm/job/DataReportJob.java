/*
 * Calls DataToDbService.indexJoinData once a day at 02:00:00. No zone attribute is set, so that
 * time follows the server's default time zone.
 */
package cn.com.talrevex.creditsclub.comm.job;

import cn.com.talrevex.creditsclub.data.service.DataToDbService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class DataReportJob {

	@Autowired
	private DataToDbService dataToDbService;


	@Scheduled(cron ="0 0 2 * * ? ") //每天凌晨2点执行
	public void indexJoinData(){
		
		dataToDbService.indexJoinData();
		
	}
	

	
}
