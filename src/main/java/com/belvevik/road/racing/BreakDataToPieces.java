/*
 * Splits level-data text files into smaller pieces and writes each result beside the input. The
 * output name is the input path minus its last four characters plus _new.txt. Each method first
 * checks that the path contains its keyword; if not, it prints a message and returns. Each reads
 * the whole input, then regroups fixed-size runs of values under new count lines. Road surfaces
 * are cut into runs of 30 six-value items, hill-climb records into runs of 300 two-value points
 * that overlap by two points, and polylines into runs of 100 points that share one point.
 */
package com.belvevik.road.racing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class BreakDataToPieces {
	
	public static final int BREAK_BG_NUM = 30;
	public static final int BREAK_HILLCLIMB_NUM = 300;
	public static final int FIX_BREAK_NUM = 100;
	
	public static void main(String[] args) throws Exception{
		System.out.println("aaaas");
	}
	
	/**
	 * Expects an item count, then two lines each holding six space-separated values per item. The
	 * output starts with the number of chunks, then gives each chunk's size and the matching
	 * slices of both lines. For 70 items the chunks hold 30, 30 and 10, and 3 is written first.
	 */
	public static void breakRoadBGData(String file) throws IOException {
		if(!file.contains("surface(wq)")){
			System.out.println("wrong fileName: " + file);
			return;
		}
		
		File roadBGFile = new File(file);
		BufferedReader reader = new BufferedReader(new FileReader(roadBGFile));
		StringBuilder sb = new StringBuilder();
		int surnum = 0;
		int num ;
		int total_num = Integer.parseInt(reader.readLine());
		String tmp[] = reader.readLine().split(" ");
		String tmp2[] = reader.readLine().split(" ");
		reader.close();
		
		StringBuilder st1;
		StringBuilder st2;
		
		// The suffix replaces the last four characters, so a.txt becomes a_new.txt.
		PrintWriter outfile = new PrintWriter(new File(file.substring(0, file.length() - 4)+"_new.txt"));
		while(total_num>0){
			st1 = new StringBuilder();
			st2 = new StringBuilder();
			if(total_num >= BREAK_BG_NUM){
				num = BREAK_BG_NUM; 
			}else {
				num = total_num;
			}
			
			// surnum*180 is the token offset where this chunk starts, since each earlier chunk
			// used 30 items of 6 tokens.
			for(int i =surnum*BREAK_BG_NUM*6;i<surnum*BREAK_BG_NUM*6 + num*6;i+=6){
				st1.append(tmp[i]+" "+tmp[i+1]+" "+ tmp[i+2]+" "+ tmp[i+3]+" "+ tmp[i+4]+" "+ tmp[i+5] + " ");
				st2.append(tmp2[i]+" "+tmp2[i+1]+" "+ tmp2[i+2]+" "+ tmp2[i+3]+" "+ tmp2[i+4]+" "+ tmp2[i+5] + " ");
			}
			
			sb.append(num).append("\n");
			sb.append(st1.toString().trim()).append("\n");
			sb.append(st2.toString().trim()).append("\n");
			surnum++;
			// A full 30 is subtracted even after a short last chunk (10 becomes -20), which ends
			// the loop.
			total_num-=BREAK_BG_NUM;
		}
		
		outfile.println(surnum);
		// The built text already ends with a newline, so println leaves an empty last line.
		outfile.println(sb.toString());
		outfile.flush();
		outfile.close();
	}
	
	
	/**
	 * Input is a record count, then for each record a point count and two lines with two values
	 * per point. Each record is cut into pieces of at most 300 points. Every piece after a
	 * record's first is prefixed, in both lines, with the previous piece's last two points, and
	 * its count is raised by 2. So a 700-point record gives counts 300, 302 and 102.
	 */
	public static void breakhillClimbData(String file) throws IOException{
		if(!file.contains("hillclimb")){
			System.out.println("wrong fileName: " + file);
			return;
		}
		File filein = new File(file);
		BufferedReader reader = new BufferedReader(new FileReader(filein));
		
		int length_All = Integer.parseInt(reader.readLine());
		
		PrintWriter pw = new PrintWriter(file.substring(0, file.length() - 4)+"_new.txt");
		int real_count=0;
		StringBuilder sb_total = new StringBuilder();
		for(int i=0;i<length_All;i++){
			// Reset for each record, so only pieces inside one record overlap.
			boolean connect_last =false;
			String lastv1="",lastv2 = "",lastv3 = "",lastv4 = "";
			String lastt1="",lastt2 = "",lastt3 = "",lastt4 = "";
			StringBuilder sb = new StringBuilder();
			int count = Integer.parseInt(reader.readLine());
			String data_v[] = reader.readLine().split(" ");
			String data_t[] = reader.readLine().split(" ");
			int pos=0;
			while(count>0){
				int curCount;
				if(count >= BREAK_HILLCLIMB_NUM){
					curCount=BREAK_HILLCLIMB_NUM;
				}else{
					curCount = count;
				}
				if(!connect_last)
					sb.append(curCount+"\n");
				else
					sb.append((curCount+2)+"\n");
				if(connect_last)
					sb.append(lastv1+" "+lastv2+" "+lastv3+" "+lastv4+" ");
				for(int j=0;j<curCount;j++){
					sb.append(data_v[(pos+j)*2] + " ");
					sb.append(data_v[(pos+j)*2+1] + " ");
				}
				// Keeps the piece's last two points so the next piece of this record can repeat
				// them.
				lastv1 = data_v[(pos+curCount-2)*2];
				lastv2 = data_v[(pos+curCount-2)*2+1];
				
				lastv3 = data_v[(pos+curCount-1)*2];
				lastv4 = data_v[(pos+curCount-1)*2+1];
				
				sb.append("\n");
				if(connect_last)
					sb.append(lastt1+" "+lastt2+" "+lastt3+" "+lastt4+" ");
				for(int j=0;j<curCount;j++){
					sb.append(data_t[(pos+j)*2] + " ");
					sb.append(data_t[(pos+j)*2+1] + " ");
				}
				lastt1 = data_t[(pos+curCount-2)*2];
				lastt2 = data_t[(pos+curCount-2)*2+1];
				
				lastt3 = data_t[(pos+curCount-1)*2];
				lastt4 = data_t[(pos+curCount-1)*2+1];
				
				sb.append("\n");

				connect_last=true;
				count-=curCount;
				pos+=curCount;
				// Counts pieces over all records; the total is written as the file's first line.
				real_count++;
			}
			// Each record's pieces are also printed to standard output.
			System.out.println(sb.toString());
			sb_total.append(sb);
		}
		reader.close();
		pw.write(real_count+"\n");
		pw.write(sb_total.toString());
		pw.close();
	}
	
	/**
	 * Input is a skipped first line, then a line with the polyline and bridge counts. Then come,
	 * for each polyline, a point-count line, a points line and one ignored line, and finally three
	 * lines per bridge. The bridges are copied unchanged after the split polylines.
	 */
	public static void breakPolylineData(String file) throws IOException{
		if(!file.contains("polyline")){
			System.out.println("wrong fileName: " + file);
			return;
		}
		
        File filein = new File(file);
        BufferedReader reader = new BufferedReader(new FileReader(filein));
        reader.readLine();
        String l_data [] = reader.readLine().split(" ");
        PolyLine line = new PolyLine();
        line.setCount(l_data[0]);
        for(int i=0;i<line.getCount();i++){
        	line.addPointNum(reader.readLine());
        	line.addPoints(reader.readLine());
        	reader.readLine();
        }
        
        int bridge_num = Integer.parseInt(l_data[1]);
        StringBuilder sb_bridge = new StringBuilder();
        for(int i=0;i<bridge_num;i++){
        	sb_bridge.append(reader.readLine()+"\n");
        	sb_bridge.append(reader.readLine()+"\n");
        	sb_bridge.append(reader.readLine()+"\n");
        }
        reader.close();
        
        StringBuilder sb = new StringBuilder();
        int countAll=0;
        for(int l=0;l<line.getCount();l++){
        	int branch = line.getPointNum(l);
        	StringBuilder branch_point = new StringBuilder();
        	int point_count=0;
	        for(int i=0;i<branch;i++){
	        	branch_point.append(line.getPoints(l)[i].x + " " + line.getPoints(l)[i].y +" ");
	        	point_count++;
	        	// Each time 100 points have been taken from a line, the piece is written and the
	        	// next one restarts with that same point, so adjacent pieces share it. For
	        	// example, 250 points give 100, 101 and 51.
	        	if(i%FIX_BREAK_NUM == FIX_BREAK_NUM-1){
	        		sb.append(""+point_count+"\n");
	        		sb.append(branch_point);
	        		sb.append("\n0\n");
	        		countAll++;
	        		branch_point.delete(0, branch_point.length());
	        		branch_point.append(line.getPoints(l)[i].x + " " + line.getPoints(l)[i].y +" ");
	        		point_count=1;
	        	}
	        }
	        // A count that is a multiple of 100, such as 200, writes nothing here, so the single
	        // shared point left after the last full piece is dropped. A line with 0 points writes
	        // no piece at all.
	        if(branch%FIX_BREAK_NUM != 0){
        		countAll++;
        		sb.append(""+point_count+"\n");
        		sb.append(branch_point);
        		sb.append("\n0\n");
        	}
	        
        }
        
        // The header goes in front with a leading newline, so the output's first line is empty and
        // the second holds the piece and bridge counts.
        sb.insert(0, "\n"+countAll+" "+bridge_num + "\n");
        sb.append(sb_bridge.toString());
        String fixData = file.substring(0, file.length() - 4)+"_new.txt";
        File writeScript = new File(fixData);
		BufferedWriter out = new BufferedWriter(new FileWriter(writeScript));
		out.write(sb.toString());
		out.close();
	}
}
