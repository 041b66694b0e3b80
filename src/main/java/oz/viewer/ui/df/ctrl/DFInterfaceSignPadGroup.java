/*
 * Serves sign-pad group settings to the sign-pad view by passing the group index with a fixed
 * numeric key to the inherited group readers. The group count, the reusable-sign rule and the
 * fit-to-frame flag come from ungrouped base info instead.
 */
package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompSignPadGroup.DFSignPadGroupInterface;

public class DFInterfaceSignPadGroup extends DFInterfaceBaseIC
									implements DFSignPadGroupInterface{
	
	public DFInterfaceSignPadGroup(DFManager manager){
		super(manager);
	}
	 @Override
	 public int getBackgroundAlpha(int groupIndex){		 
		 return getGroupInfoI(groupIndex, 1006);
	 }
	 @Override
	 public int getBackgroundColor(int groupIndex){		 
		 return getGroupInfoI(groupIndex, 1005);
	 }
	 @Override
	 public float getCompHeight(int groupIndex){
		 return getGroupInfoF(groupIndex, 50);
	 }
	 @Override
	 public float getCompWidth(int groupIndex){
		 return getGroupInfoF(groupIndex,49);
	 }
	 @Override
	 public String getCustomUIJSON(int groupIndex){		 		 
		 return getGroupInfoS(groupIndex, 1009);
	 }

	 @Override
	 public int getFontSize(int groupIndex) {
		 return getGroupInfoI(groupIndex, 1020);
	 }

	 @Override
	 public int getGroupSize(){		 
		 // Read from base info, not from any group, so it takes no group index.
		 return getInfoI(1016);
	 }
	 @Override
	 public int getGuideLineShapeType(int groupIndex){		
		 return getGroupInfoI(groupIndex,1004);
	 }
	 @Override
	 public int getPenColor(int groupIndex){
		 return getGroupInfoI(groupIndex, 3);		
	 }

	 @Override
	 public float getPenThick(int groupIndex){
		 // Thickness is read as a float, while getPenThickType reads key 51 from the same group as
		 // an int.
		 return getGroupInfoF(groupIndex, 2);
	 }
	@Override
	public int getPenThickType(int groupIndex){
		return getGroupInfoI(groupIndex, 51);
	}
	 @Override
	 public String getReusableSignData(int groupIndex){
		 return getGroupInfoS(groupIndex, 1019);
	 }

	 @Override
	 public int getSignPadReusableSignRule(){
		 // Applies to the whole pad, unlike getReusableSignData, which is stored per group.
		 return getInfoI(1021);
	 }


	@Override
	public String getSignPadText(int groupIndex){		 
		 return getGroupInfoS(groupIndex,1);
	 }

	@Override
	public int getSignPadTextColor(int groupIndex){
		return getGroupInfoI(groupIndex,1014);
	}

	@Override
	public boolean isTracingOutline(int groupIndex){
		return getGroupInfoB(groupIndex, 1003);
	}

	@Override
	public boolean isKeepBackgroundColor(int groupIndex){
		return getGroupInfoB(groupIndex, 1002);
	}

    @Override
    public boolean isFittoframeVerticalalign() {
        // Same ungrouped source as getGroupSize.
        return getInfoB(1018);
    }
    @Override
    public String getValue(int groupIndex) { return getGroupInfoS(groupIndex, 1017);}
}
