/*
 * Holds one LibraPortConfigPane per configured port and decides which of them can be edited.
 * Availability depends on board support, the hardware revision string and the reference timing
 * mode. For the first port, it also depends on whether the second port has RTS/CTS checked.
 * setupPanes recomputes this at construction and on every configChanged, and setHardwareRevision
 * recomputes it when the revision arrives. The container observes each pane's radio choice so
 * update can switch the first port as choices change, and prepareToSubmit lets enabled panes
 * prepare while marking disabled ones unused.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.BoardConfig;
import ca.syberia.libra.config.GpsConfig;
import ca.syberia.libra.config.PortManagerConfig;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;

import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;

public class LibraPortsConfigPane extends UIContainer
   implements Observer
{
   /**
    * Starts empty, so the first setupPanes builds panes whenever the config reports at least one
    * port.
    */
   private LibraPortConfigPane[] m_portPanes = new LibraPortConfigPane[0];
   
   /**
    * Null until setHardwareRevision runs; while it is null, the revision restricts no port.
    */
   private String m_hardwareRevision;
   
   public LibraPortsConfigPane(LibraDevice dc, String name)
   {
      super(dc,name);
      setupPanes(dc);
   }

   public void setHardwareRevision(String str)
   {
      m_hardwareRevision = str;
      for (int i=0; i<m_portPanes.length; i++)
      {
         m_portPanes[i].setHardwareRevision(m_hardwareRevision);
         setEnabled(m_portPanes[i], getPortEnabled(i));
      }
   }
   
   private boolean getHardwareRevEnabled(int ix)
   {
      // Only index 0 is checked against the revision. The last dot-separated token is read as an
      // integer, and only its low eight bits count. "1.2.3" ends in 3, which is above 1, so port 1
      // is disabled; "2.0.1" ends in 1 and stays enabled; 257 maps to 1. No tokens, or a blank
      // last token, leaves the port enabled. Otherwise the token must parse as an integer.
      if (ix <= 0 && m_hardwareRevision != null)
      {
         StringTokenizer st = new StringTokenizer(m_hardwareRevision, ".");
         String token = "";
         
         while (st.hasMoreTokens()) 
            token = st.nextToken(); // last token after the last '.'
         
         if (token.trim().length() == 0)
            return true;
         
         Integer integer = new Integer(token.trim());
         byte lastByte = integer.byteValue();
         int lastInt = lastByte & 0xFF;
         
         if (lastInt > 1)
            return false;
         else
            return true;
      }
      else
         return true;
   }
   
   private void setupPanes(LibraDevice dc)
   {
      PortManagerConfig pmc = dc.getLibraConfig().getPortManagerConfig();
      int numPorts = pmc.getNumPorts();
      // Panes are rebuilt only when the port count changes. The old panes are first detached as
      // observers and removed, so their radio choices stop calling update. With an unchanged
      // count, existing panes keep their state and only get their revision and enabled state
      // refreshed.
      if (numPorts != m_portPanes.length)
      {
         for (int ix = 0; ix < m_portPanes.length; ix++)
         {
            m_portPanes[ix].removeObserverFromRadioChoice(this);
            removeUIPane(m_portPanes[ix]);
         }
         m_portPanes = new LibraPortConfigPane[numPorts];
         for (int ix = 0; ix < numPorts; ix++)
         {
            String portName = new StringBuffer("Port ").append(ix +1).toString();
            m_portPanes[ix]= new LibraPortConfigPane(dc, portName, ix);
            m_portPanes[ix].setHardwareRevision(m_hardwareRevision);
            m_portPanes[ix].addObserverToRadioChoice(this);
            addUIPane(m_portPanes[ix]);
            // Enable/Disable ports based on capability and current Time Ref mode 
            setEnabled(m_portPanes[ix], getPortEnabled(ix));
         }
      }
      else
      {
         for (int ix = 0; ix < numPorts; ix++)
         {
            m_portPanes[ix].setHardwareRevision(m_hardwareRevision);
            setEnabled(m_portPanes[ix], getPortEnabled(ix));
         }
      }
      
      // Repeated for the first pane because, while the loop built it, m_portPanes[1] was still
      // null, so isRtsCtsEnabled could not yet see port 2's checkbox. This requires at least one
      // pane.
      setEnabled(m_portPanes[0], getPortEnabled(0));
      // select the first port that's enabled
      for (int ix = 0; ix < numPorts; ix++)
         if (isEnabled(m_portPanes[ix]))
         {
            setSelected(m_portPanes[ix]);
            break;
         }
      updatePermissions();
   }

   private void updatePermissions()
   {
      for (int i=0; i<m_portPanes.length; i++)
         m_portPanes[i].updatePermissions();
   }
   
   /**
    * Updates both the container's state for the pane, through super, and the pane itself.
    */
   protected void setEnabled(LibraPortConfigPane pane, boolean enabled)
   {
      super.setEnabled(pane,enabled);
      pane.setEnabled(enabled);
   }
   
   private boolean getPortEnabled(int ix)
   {
      LibraDevice dc = (LibraDevice)getDevice();
      BoardConfig boardCfg = dc.getLibraConfig().getBoardConfig();
      
      switch(ix)
         {
         case 0:
            // Port 1 needs board support, an accepted hardware revision, getTimingIsServer true
            // (timing mode not "Server") and port 2's RTS/CTS unchecked. If any of these fails, it
            // is disabled.
            if (boardCfg.isPort1Supported() && getHardwareRevEnabled(ix) ) 
            {
               if ( getTimingIsServer(ix) && isRtsCtsEnabled(ix)) 
                  return true;
               else
                  return false;               
            }                  
            return false;
         case 1:
            // Port 2 needs board support and a reference timing mode other than "Server".
            if (boardCfg.isPort2Supported())
               if ( getTimingIsServer(ix) ) 
                  return true;
               else
                  return false;               
            return false;
         case 2:
            // Ports 3 and 4 depend on board support alone.
            return boardCfg.isPort3Supported();
         case 3:
            return boardCfg.isPort4Supported();
         default:
            return false;
         }
   }
   
   private boolean isRtsCtsEnabled(int i)
   {      
      // Only index 0 can be blocked here. It is blocked when a second pane exists and has RTS/CTS
      // checked; a missing second pane counts as unchecked.
      if(i != 0)
         return true;
      if(m_portPanes.length > 1 && m_portPanes[1] != null)
      {
         LibraPortConfigPane port2 = (LibraPortConfigPane)m_portPanes[1];
         if(port2.isRtsCtsChecked())
            return false;
      }
      return true;        
   }
   
   protected void enableInactivePane(boolean enable)
   {
      // Acts only while the first pane is not the active one; while it is active, its state is
      // left alone.
      if ((m_portPanes != null) && 
            (m_portPanes.length > 0) &&
            !m_portPanes[0].isActive())
      {
         if (enable)
         {
            DeviceController device = m_portPanes[0].getDevice();
            if (device instanceof LibraDevice)
            {
               LibraDevice libra = (LibraDevice)device;
               // A request to enable becomes a disable when the board lacks port 1, so a first
               // pane that ends up disabled here is always set to the unused type.
               if (!libra.getLibraConfig().getBoardConfig().isPort1Supported())
                  enable = false;
            }
         }
         
         if (!enable)
            m_portPanes[0].setPortTypeToUnused();
            
         setEnabled(m_portPanes[0], enable);
      }
   }
   
   
   private boolean getTimingIsServer(int ix)
   {
      // A case-insensitive match on "Server" returns false, and any other mode string returns
      // true. Indexes above 1 skip the lookup.
      if (ix > 1)
         return true;
      
      LibraDevice ld = (LibraDevice) getDevice();
      GpsConfig gpsCfg = ld.getLibraConfig().getGpsConfig();
      IntParam param = gpsCfg.refTimingMode();
      String str = param.getValueString();
      if( str.equalsIgnoreCase( "Server" ) )
         return false;
      else
         return true;
   }
   
   public void prepareToSubmit(int partition)
   throws Exception
   {
      // Disabled panes skip their own submit preparation and are set to the unused port type
      // instead.
      for (int ix = 0; ix < m_portPanes.length; ix++)
      {
         if (isEnabled(m_portPanes[ix]))
            m_portPanes[ix].prepareToSubmit(partition);
         else
            m_portPanes[ix].setPortTypeToUnused();
      }
   }   
   
   public void deviceChanged(DeviceController dc) {}
   public void configChanged(DeviceController dc, int partition)
   {
      if (dc instanceof LibraDevice)
         setupPanes((LibraDevice)dc);
   } 
   
   public void update(Observable o, Object arg)
   {  
      LibraRadioChoice choice = (LibraRadioChoice) o;
      String str = choice.getSelectedString();
      
      // When a choice other than the first port type item is selected, a JCheckBox argument
      // decides the outcome. Checked disables the first pane, unchecked asks to re-enable it, and
      // any other argument changes nothing. Selecting the first type item always asks to re-enable
      // it.
      if(!str.equalsIgnoreCase(LibraPortConfigPane.m_typeItems[0].getName()))
      {
         if (arg instanceof JCheckBox)
         {
            JCheckBox cBox = (JCheckBox) arg;
            if(cBox.isSelected())
               enableInactivePane(false);
            else
               enableInactivePane(true);   
         }
      }
      else
         enableInactivePane(true);
   }
}
