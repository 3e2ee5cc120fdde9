/*
 * Result subtype for read-aloud sentence scoring that renders its fields as a readable report.
 */
package com.melroria.family.utils.xml;

/**
 * 
 * 仅限朗读句子
 */
public class ReadSentenceResult extends Result{

	public ReadSentenceResult()
	{
		// Sets the inherited category so that each instance is tagged read_sentence from
		// construction.
		category = "read_sentence";
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Only language "cn" gets the Chinese layout with reading duration. Any other value, null
		// included, gets the English layout, which omits duration and prepends a notice when
		// is_rejected is set.
		if("cn".equals(language))
		{
			 sb.append("[总体结果]\n").append("评测内容："+content+"\n")
			 .append("朗读时长："+time_len+"\n")
			 .append("总分："+total_score+"\n\n")
			 .append("[朗读详情]")
			 .append(ResultFormatUtil.formatDetails_CN(sentences));
		}
		else
		{
			if(is_rejected)
			{
				sb.append("检测到乱读，").append("except_info:"+except_info+"\n\n");
			}
			sb.append("[总体结果]\n").append("评测内容："+content+"\n")
			.append("总分："+total_score+"\n\n")
			.append("[朗读详情]")
			.append(ResultFormatUtil.formatDetails_EN(sentences));
			
		}
		return sb.toString();
	}
}
