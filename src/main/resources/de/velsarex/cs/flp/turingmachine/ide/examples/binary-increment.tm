<?xml version="1.0" encoding="UTF-8"?>
<turing-machine id="1">
  <version>0.1</version>
  <label>Binary increment</label>
  <tapes id="2">
    <tape id="3">
      <label>Tape</label>
      <readAlphabet id="4">
        <label>Tape alphabet</label>
        <symbols id="5">
          <symbol id="6">
            <string>-</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="7">
            <string>0</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="8">
            <string>1</string>
            <imageFilename class="null"/>
          </symbol>
        </symbols>
      </readAlphabet>
      <writeAlphabet ref="4"/>
      <rightSideSymbols id="9">
        <symbol ref="8"/>
        <symbol ref="7"/>
        <symbol ref="8"/>
        <symbol ref="8"/>
      </rightSideSymbols>
      <leftSideSymbols id="10"/>
      <position>0</position>
      <index>0</index>
      <turingMachine ref="1"/>
      <leftLimit>2147483647</leftLimit>
      <rightLimit>2147483647</rightLimit>
      <windLeftLimit>2147483647</windLeftLimit>
      <windRightLimit>2147483647</windRightLimit>
      <initialRightSideSymbols id="11">
        <symbol ref="8"/>
        <symbol ref="7"/>
        <symbol ref="8"/>
        <symbol ref="8"/>
      </initialRightSideSymbols>
      <initialLeftSideSymbols id="12"/>
      <initialPosition>0</initialPosition>
    </tape>
  </tapes>
  <states id="13">
    <state id="14">
      <label>State</label>
      <alphabet id="15">
        <label>State alphabet</label>
        <symbols id="16">
          <symbol id="17">
            <string>S0</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="18">
            <string>S1</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="19">
            <string>S2</string>
            <imageFilename class="null"/>
          </symbol>
        </symbols>
      </alphabet>
      <symbol class="symbol" ref="17"/>
      <index>0</index>
      <turingMachine ref="1"/>
    </state>
  </states>
  <programInstructions id="20">
    <instruction id="21">
      <turingMachine ref="1"/>
      <stateSymbols id="22">
        <symbol ref="17"/>
      </stateSymbols>
      <inputSymbols id="23">
        <symbol ref="7"/>
      </inputSymbols>
      <outputSymbols id="24">
        <symbol ref="7"/>
      </outputSymbols>
      <windSteps id="25">
        <int>1</int>
      </windSteps>
      <targetStateSymbols id="26">
        <symbol ref="17"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="27">
      <turingMachine ref="1"/>
      <stateSymbols id="28">
        <symbol ref="17"/>
      </stateSymbols>
      <inputSymbols id="29">
        <symbol ref="8"/>
      </inputSymbols>
      <outputSymbols id="30">
        <symbol ref="8"/>
      </outputSymbols>
      <windSteps id="31">
        <int>1</int>
      </windSteps>
      <targetStateSymbols id="32">
        <symbol ref="17"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="33">
      <turingMachine ref="1"/>
      <stateSymbols id="34">
        <symbol ref="17"/>
      </stateSymbols>
      <inputSymbols id="35">
        <symbol ref="6"/>
      </inputSymbols>
      <outputSymbols id="36">
        <symbol ref="6"/>
      </outputSymbols>
      <windSteps id="37">
        <int>-1</int>
      </windSteps>
      <targetStateSymbols id="38">
        <symbol ref="18"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="39">
      <turingMachine ref="1"/>
      <stateSymbols id="40">
        <symbol ref="18"/>
      </stateSymbols>
      <inputSymbols id="41">
        <symbol ref="8"/>
      </inputSymbols>
      <outputSymbols id="42">
        <symbol ref="7"/>
      </outputSymbols>
      <windSteps id="43">
        <int>-1</int>
      </windSteps>
      <targetStateSymbols id="44">
        <symbol ref="18"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="45">
      <turingMachine ref="1"/>
      <stateSymbols id="46">
        <symbol ref="18"/>
      </stateSymbols>
      <inputSymbols id="47">
        <symbol ref="7"/>
      </inputSymbols>
      <outputSymbols id="48">
        <symbol ref="8"/>
      </outputSymbols>
      <windSteps id="49">
        <int>0</int>
      </windSteps>
      <targetStateSymbols id="50">
        <symbol ref="19"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="51">
      <turingMachine ref="1"/>
      <stateSymbols id="52">
        <symbol ref="18"/>
      </stateSymbols>
      <inputSymbols id="53">
        <symbol ref="6"/>
      </inputSymbols>
      <outputSymbols id="54">
        <symbol ref="8"/>
      </outputSymbols>
      <windSteps id="55">
        <int>0</int>
      </windSteps>
      <targetStateSymbols id="56">
        <symbol ref="19"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
  </programInstructions>
</turing-machine>
